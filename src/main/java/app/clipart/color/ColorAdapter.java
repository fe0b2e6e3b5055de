/*
 * Feeds a RecyclerView one square TextView per colour string, filled with that colour. Each
 * swatch's side is a tenth of the given width, so a 1080-pixel width gives 108 by 108 swatches.
 */
package app.clipart.color;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Colour swatches for the text. The first item stands for the colour picker and shows a "+".
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public String[] colors;
    public int size;

    public ColorAdapter(Context context, String[] colors, int width, int height) {
        this.context = context;
        this.colors = colors;
        this.size = width / 10;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView swatch = new TextView(context);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        swatch.setGravity(Gravity.CENTER);
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView swatch = (TextView) holder.itemView;
        // Color.parseColor throws IllegalArgumentException on a string it can't parse, so every
        // entry must be a valid hex colour such as #E53935.
        swatch.setBackgroundColor(Color.parseColor(colors[position]));
        // The text is set on every bind because a recycled view may still show the "+" from
        // position 0.
        swatch.setText(position == 0 ? "+" : "");
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
