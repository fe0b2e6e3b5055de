// Stand-in for a photo filter library, which is not served here: tone curves. Each curve is a
// 256-entry table, linear between its keys; the rgb curve applies to all three channels first,
// then the red, green and blue curves. A null curve is left out.
package c.g.a.c.c;

import c.g.a.b.a_2;

public class e_2 extends PixelStep {
    private final int[][] tables = new int[4][];

    public e_2(a_2[] rgb, a_2[] red, a_2[] green, a_2[] blue) {
        a_2[][] curves = {rgb, red, green, blue};
        for (int c = 0; c < 4; c++) {
            if (curves[c] != null) {
                tables[c] = table(curves[c]);
            }
        }
    }

    // Keys are in rising x; inputs before the first key or after the last take its y.
    static int[] table(a_2[] keys) {
        int[] t = new int[256];
        for (int v = 0; v < 256; v++) {
            int k = 0;
            while (k < keys.length - 1 && keys[k + 1].x < v) {
                k++;
            }
            a_2 p = keys[k], q = keys[Math.min(k + 1, keys.length - 1)];
            float y = v <= p.x || q.x == p.x ? p.y : p.y + (q.y - p.y) * (float) (v - p.x) / (q.x - p.x);
            t[v] = PixelStep.clamp(y);
        }
        return t;
    }

    @Override
    void pixel(float[] rgb, int x, int y, int w, int h) {
        for (int i = 0; i < 3; i++) {
            int v = (int) rgb[i];
            if (tables[0] != null) {
                v = tables[0][v];
            }
            if (tables[i + 1] != null) {
                v = tables[i + 1][v];
            }
            rgb[i] = v;
        }
    }
}
