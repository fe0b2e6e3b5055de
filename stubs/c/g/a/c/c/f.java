// Stand-in for a photo filter library, which is not served here: backlight, the dark tones lifted;
// black rises by the amount, white stays, linear in between.
package c.g.a.c.c;

import android.content.Context;

public class f extends PixelStep {
    private final int amount;

    public f(Context context, int amount) {
        this.amount = amount;
    }

    @Override
    void pixel(float[] rgb, int x, int y, int w, int h) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += amount * (1 - rgb[i] / 255);
        }
    }
}
