/*
 * Click listener that dismisses the dialog passed to its constructor whenever the view it is
 * attached to is clicked.
 */
package app.clipart;

import android.app.Dialog;
import android.view.View;

import com.pelvador.cakephotoframe.MainActivity;

public class DismissClickListener  implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DismissClickListener(MainActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
