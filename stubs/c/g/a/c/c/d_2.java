// Stand-in for a photo filter library, which is not served here: contrast, each channel's distance
// from mid grey (128) multiplied by the factor; a negative factor also inverts.
package c.g.a.c.c;

public class d_2 extends PixelStep {
    private final float factor;

    public d_2(float factor) {
        this.factor = factor;
    }

    @Override
    void pixel(float[] rgb, int x, int y, int w, int h) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 128) * factor + 128;
        }
    }
}
