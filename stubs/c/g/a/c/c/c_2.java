// Stand-in for a photo filter library, which is not served here: brightness, each channel
// multiplied by the factor.
package c.g.a.c.c;

public class c_2 extends PixelStep {
    private final float factor;

    public c_2(float factor) {
        this.factor = factor;
    }

    @Override
    void pixel(float[] rgb, int x, int y, int w, int h) {
        for (int i = 0; i < 3; i++) {
            rgb[i] *= factor;
        }
    }
}
