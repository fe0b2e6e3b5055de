/*
 * Ends the editing screen when clicked.
 */
package app.clipart;

import android.view.View;

import com.pelvador.cakephotoframe.EditingActivity;

public class FinishClickListener implements View.OnClickListener {
    public final EditingActivity activity;

    public FinishClickListener(EditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A static field outlives the activity, so it is reset here before the activity closes.
        ClipartView.rectangleView = null;
        activity.finish();
    }
}
