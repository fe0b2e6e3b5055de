/*
 * Closes the final screen's dialog by cancelling it and leaves the activity open.
 */
package app.clipart;

import android.app.Dialog;
import android.view.View;

import com.pelvador.cakephotoframe.FinalActivity;

public class FinalCancelClickListener implements View.OnClickListener {
    public final FinalActivity activity;
    public final Dialog dialog;

    public FinalCancelClickListener(FinalActivity activity, Dialog dialog) {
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
