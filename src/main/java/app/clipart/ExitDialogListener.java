/*
 * View click handler for a custom dialog: it dismisses the dialog and then finishes the
 * MainActivity, both held from construction.
 */
package app.clipart;

import android.app.Dialog;
import android.view.View;

import com.pelvador.cakephotoframe.MainActivity;

public class ExitDialogListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
