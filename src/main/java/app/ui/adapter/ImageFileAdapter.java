/*
 * RecyclerView adapter that loads each path string with Glide into one row, with each row's layout
 * inflated when a new holder is created.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.pelvador.cakephotoframe.R;

import java.util.ArrayList;

/*
 * Shows the images at the given file paths in a RecyclerView.
 */

public class ImageFileAdapter extends RecyclerView.Adapter {
    /**
     * Paths are shown in list order; the list is held, not copied, so the caller must notify the
     * adapter after changing it.
     */
    public ArrayList<String> paths;
    /**
     * Context that Glide uses for each load in onBindViewHolder.
     */
    public Context context;

    public class ImageViewHolder extends RecyclerView.ViewHolder  {

        public ImageView preview;
        public ImageViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.img_android1);
        }
    }

    public ImageFileAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_viewfiles, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Load the file into the preview, with a placeholder meanwhile
        Glide.with(context).load(paths.get(position)).placeholder(R.drawable.ic_stub).into(((ImageViewHolder)holder).preview);
    }
    @Override
    public int getItemCount() {
        // The count follows the list size, so an empty list shows no rows.
        return paths.size();
    }

}
