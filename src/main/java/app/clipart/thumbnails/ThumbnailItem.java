/*
 * Pairs a thumbnail bitmap with the filter applied to it; image stays null until it is set.
 */
package app.clipart.thumbnails;

import android.graphics.Bitmap;

/**
 * One entry of the effects strip. The filter starts empty, so the plain first thumbnail shows the
 * photo unchanged.
 */
public class ThumbnailItem {
    public Bitmap image;
    public c.g.a.c.a_2 filter = new c.g.a.c.a_2();
}
