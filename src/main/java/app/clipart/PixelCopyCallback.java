package app.clipart;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.PixelCopy;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;
    public final ClipartListener owner;

    public PixelCopyCallback(ClipartListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        Log.d("devlog2",copyResult+"");

        // The bitmap is saved only on a successful copy; other results are only logged.
        if (copyResult == PixelCopy.SUCCESS) {
            owner.save(bitmap);
            Log.d("devlog3",bitmap.toString());


        }
    }
}
