/*
 * BaseAdapter for a GridView that shows drawables by resource id, one cell per id, and loads them
 * with Glide into recycled cells. getItem and getItemId both return the position, so callers get
 * an index into imageIds rather than a resource id.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.pelvador.cakephotoframe.R;

public class ImageGridAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public int[] imageIds;

    public ImageGridAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // A null convertView means there is no cell to reuse, so one is inflated and its holder is
        // cached in the tag; later reuse then skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_image_list, parent, false);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Load the image resource, with a placeholder meanwhile
        Glide.with(context)
                .load(imageIds[position])
                .placeholder(R.drawable.ic_stub)
                .into(holder.image);

        return convertView;
    }

    /**
     * Holds the cell's ImageView so that getView can reach it through the view tag.
     */
    public class GridViewHolder {
        public ImageView image;

        public GridViewHolder(View itemView) {
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
