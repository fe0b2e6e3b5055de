// Stand-in for a photo filter library, which is not served here: vignette. Towards the edges each
// channel is multiplied by a factor moving from 1 to its colour factor; the weight grows with the
// squared distance from the centre (1 at the corners) times strength / 255.
package c.g.a.c.c;

public class b_2 extends PixelStep {
    private final int strength;
    private final float[] colour;

    public b_2(int strength, float red, float green, float blue) {
        this.strength = strength;
        this.colour = new float[] {red, green, blue};
    }

    @Override
    void pixel(float[] rgb, int x, int y, int w, int h) {
        float dx = (x + 0.5f) / w * 2 - 1, dy = (y + 0.5f) / h * 2 - 1;
        float t = Math.min(1, (dx * dx + dy * dy) / 2 * strength / 255);
        for (int i = 0; i < 3; i++) {
            rgb[i] *= 1 - t + t * colour[i];
        }
    }
}
