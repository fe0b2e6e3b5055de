/*
 * View click handler that dismisses the dialog it was built with, such as the cancel view of the
 * photo source dialog.
 */
package app.clipart;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(ImageSourceFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
