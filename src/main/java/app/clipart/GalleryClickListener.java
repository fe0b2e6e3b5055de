/*
 * Opens the system picker for stored images from the editing dialog. The choice comes back to
 * EditingActivity under request code 212, which sets it apart from the camera's 121.
 */
package app.clipart;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.pelvador.cakephotoframe.EditingActivity;

public class GalleryClickListener implements View.OnClickListener {
    public final EditingActivity activity;
    public final Dialog dialog;

    public GalleryClickListener(EditingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 212);
    }
}
