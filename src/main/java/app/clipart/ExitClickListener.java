/*
 * Dialog button handler that finishes the MainActivity given at construction whichever button is
 * pressed, without dismissing the dialog first.
 */
package app.clipart;

import android.content.DialogInterface;

import com.pelvador.cakephotoframe.MainActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
