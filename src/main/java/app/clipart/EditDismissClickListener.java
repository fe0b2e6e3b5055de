/*
 * Click listener that closes the dialog it was built with, whichever view was clicked.
 */
package app.clipart;

import android.app.Dialog;
import android.view.View;

import com.pelvador.cakephotoframe.EditingActivity;

/**
 * Closes the dialog with dismiss, so no cancel listener on the dialog is fired.
 */
public class EditDismissClickListener implements View.OnClickListener {
    public final EditingActivity activity;
    public final Dialog dialog;

    public EditDismissClickListener(EditingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
