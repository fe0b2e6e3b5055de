/*
 * Closes the editing screen's dialog by cancelling it and leaves the activity open.
 */
package app.clipart;

import android.app.Dialog;
import android.view.View;

import com.pelvador.cakephotoframe.EditingActivity;

public class EditCancelClickListener implements View.OnClickListener {
    public final EditingActivity activity;
    public final Dialog dialog;


    public EditCancelClickListener(EditingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // cancel() also triggers any cancel listener set on the dialog before the dialog is
        // dismissed.
        dialog.cancel();

    }
}
