// Stand-in for a photo filter library, which is not served here: the per-pixel loop shared by the
// steps. Works on pixel arrays (getPixels/setPixels), not Canvas drawing; alpha is kept.
package c.g.a.c.c;

import android.graphics.Bitmap;

import c.g.a.c.b_2;

abstract class PixelStep implements b_2 {

    // Changes rgb (0 to 255 each, may go out of range) of the pixel at (x, y) in a w x h image.
    abstract void pixel(float[] rgb, int x, int y, int w, int h);

    // A mutable input is changed in place; otherwise the result is a new bitmap.
    @Override
    public Bitmap a(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] rgb = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                rgb[0] = (p >> 16) & 0xff;
                rgb[1] = (p >> 8) & 0xff;
                rgb[2] = p & 0xff;
                pixel(rgb, x, y, w, h);
                pixels[y * w + x] = (p & 0xff000000) | clamp(rgb[0]) << 16 | clamp(rgb[1]) << 8 | clamp(rgb[2]);
            }
        }
        Bitmap out = bitmap.isMutable() ? bitmap : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
