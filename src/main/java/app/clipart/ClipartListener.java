package app.clipart;

import android.graphics.Bitmap;

/**
 * Receives the finished bitmap of the editing layout.
 */
public interface ClipartListener{

    void save(Bitmap bitmap);
}
