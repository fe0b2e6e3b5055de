/*
 * Dialog button handler: whichever button is pressed, it first dismisses that dialog and then
 * calls proceed on the MainActivity it was given.
 */
package app.clipart;

import android.content.DialogInterface;

import com.pelvador.cakephotoframe.MainActivity;

public class ConfirmMainListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ConfirmMainListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.proceed();
    }
}
