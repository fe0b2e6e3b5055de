// Stand-in for a photo filter library, which is not served here: hue rotation by the given degrees,
// with the luminance-keeping rotation matrix of the SVG feColorMatrix hueRotate.
package c.g.a.c.c;

public class a_2 extends PixelStep {
    private final float[] m;

    public a_2(int degrees) {
        double rad = Math.toRadians(degrees);
        float c = (float) Math.cos(rad), s = (float) Math.sin(rad);
        m = new float[] {
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f
        };
    }

    @Override
    void pixel(float[] rgb, int x, int y, int w, int h) {
        float r = rgb[0], g = rgb[1], b = rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = m[i * 3] * r + m[i * 3 + 1] * g + m[i * 3 + 2] * b;
        }
    }
}
