package app.clipart;

import android.app.Dialog;
import android.view.View;

import com.pelvador.cakephotoframe.EditingActivity;

/**
 * Closes the dialog with dismiss, so no cancel listener on the dialog is fired.
 */
public class DismissClickListener2 implements View.OnClickListener {
    public final EditingActivity activity;
    public final Dialog dialog;

    public DismissClickListener2(EditingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
