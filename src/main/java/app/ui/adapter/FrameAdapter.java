/*
 * RecyclerView adapter that shows frame drawables by resource id, one item per id, sizing each
 * image view from the screen width and loading it with Glide.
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

public class FrameAdapter extends RecyclerView.Adapter{
public Context context;
public int[] frameIds;
/**
 * Screen width in pixels; each bound image is width/4 wide and width/2.5 tall, so 270 by 432 on a
 * 1080-pixel screen.
 */
public int screenWidth;

public class FrameViewHolder extends RecyclerView.ViewHolder {
    public ImageView frameImage;
    public FrameViewHolder(View itemView) {
        super(itemView);
        frameImage = itemView.findViewById(R.id.frame_img_adapter);
    }
}
    public FrameAdapter(Context context, int[] frameIds,int size, int screenWidth) {
        this.context = context;
        this.frameIds = frameIds;
        this.screenWidth = screenWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_frame_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Size each frame thumbnail relative to the screen width
        ((FrameViewHolder)holder).frameImage.getLayoutParams().height = (int) ((double) screenWidth /2.5 );
        ((FrameViewHolder)holder).frameImage.getLayoutParams().width = screenWidth /4;
        // Glide shows ic_stub until the drawable loads, and a new load into a reused view replaces
        // that view's earlier request.
        Glide.with(context).load(frameIds[position]).placeholder(R.drawable.ic_stub).into(((FrameViewHolder)holder).frameImage);
    }

    @Override
    public int getItemCount() {
        return frameIds.length;
    }

}
