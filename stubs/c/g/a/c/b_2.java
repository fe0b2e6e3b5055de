// Stand-in for a photo filter library, which is not served here: one step of a filter.
package c.g.a.c;

import android.graphics.Bitmap;

public interface b_2 {
    Bitmap a(Bitmap bitmap);
}
