/*
 * Deletes the image that FinalActivity shows, sends a media-scanner broadcast and an album update
 * for its path, then closes the screen.
 */
package app.clipart;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvador.cakephotoframe.AlbumsActivity;
import com.pelvador.cakephotoframe.FinalActivity;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {
    public final FinalActivity activity;

    public DeleteClickListener(FinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        File file = new File(activity.imagePath);
        // The result of delete is ignored, so the broadcast and the album update run even when
        // nothing was removed.
        file.delete();
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        AlbumsActivity.updateAlbum(activity.imagePath, true);
        activity.finish();
    }
}
