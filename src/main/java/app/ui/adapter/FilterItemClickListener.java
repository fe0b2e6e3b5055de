/*
 * Applies a thumbnail's filter on tap: it copies currentBitmap as a mutable ARGB_8888 bitmap,
 * passes the copy to the item filter's method a, and shows what that returns in userImage.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import app.clipart.thumbnails.ThumbnailItem;

import com.pelvador.cakephotoframe.EditingActivity;

public class FilterItemClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final ThumbnailItem item;

    public FilterItemClickListener(FilterAdapter adapter, ThumbnailItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyDataSetChanged();
        // The adapter's listener has to be an EditingActivity, or this cast throws
        // ClassCastException.
        EditingActivity activity = (EditingActivity) adapter.listener;
        // Apply the chosen filter to a copy of the current image
        Bitmap bitmap = activity.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        activity.userImage.setImageBitmap(item.filter.a(bitmap));
    }
}
