/*
 * Builds an AlertDialog whose content is a vertical layout of three SeekBars, red, green and blue,
 * each ranging from 0 to 255 and seeded from initialColor. Every slider change repaints the layout
 * background with getColor(), so the dialog itself is the preview. OK hands the current colour to
 * the listener and Cancel just closes. The dialog is created in the constructor and appears only
 * when show() is called.
 */
package app.clipart.color;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Lets the user mix any colour from red, green and blue sliders, previewed in the dialog's
 * background, and hands it to the listener on OK.
 */
public class ColorPickerDialog {
    public interface ColorPickerListener {
        void onColorPicked(int color);
    }

    public AlertDialog dialog;
    public SeekBar[] channels = new SeekBar[3];

    public ColorPickerDialog(Context context, int initialColor, final ColorPickerListener listener) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(initialColor);
        // Only the red, green and blue of initialColor seed the sliders, so its alpha is lost once
        // any slider moves.
        int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < 3; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            // The listener is attached after setProgress, so seeding the slider doesn't fire it;
            // firing then would make getColor read channels that are still null.
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    layout.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channels[i]);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("Pick a colour")
                .setView(layout)
                .setPositiveButton("OK", (d, which) -> listener.onColorPicked(getColor()))
                .setNegativeButton("Cancel", null)
                .create();
    }

    public int getColor() {
        // Color.rgb always gives full alpha; sliders at 255, 128, 0 give 0xFFFF8000.
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    public void show() {
        dialog.show();
    }
}
