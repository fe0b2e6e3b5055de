// Stand-in for a photo filter library, which is not served here: a filter, the steps in a applied
// in order.
package c.g.a.c;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public List<b_2> a = new ArrayList<>();

    public Bitmap a(Bitmap bitmap) {
        for (b_2 step : a) {
            bitmap = step.a(bitmap);
        }
        return bitmap;
    }
}
