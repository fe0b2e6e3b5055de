/*
 * RecyclerView adapter that shows one thumbnail bitmap per ThumbnailItem and gives each thumbnail
 * a FilterItemClickListener. The listener passed in is stored for that click handler, which casts
 * it to the editing activity.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.clipart.thumbnails.ThumbnailItem;

import com.pelvador.cakephotoframe.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, read by getItemCount and onBindViewHolder; it is held, not copied, so the
     * caller must notify the adapter after changing it.
     */
    public List<ThumbnailItem> items;
    public FilterListener listener;

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public FilterViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    /**
     * Declares no methods; it only types the listener field, which FilterItemClickListener casts
     * to EditingActivity.
     */
    public interface FilterListener {
    }

    public FilterAdapter(Context context, List<ThumbnailItem> items, FilterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterViewHolder myViewHolder = (FilterViewHolder) viewHolder;
        ThumbnailItem item = this.items.get(position);
        myViewHolder.thumbnail.setImageBitmap(item.image);
        // A new click listener is set on every bind, so a recycled view always carries the item
        // for its current position.
        myViewHolder.thumbnail.setOnClickListener(new FilterItemClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_filter_item, viewGroup, false));
    }
}
