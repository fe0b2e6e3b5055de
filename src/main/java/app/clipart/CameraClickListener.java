/*
 * Starts the camera from the editing screen's dialog so that the photo is written to one fixed
 * file. The file is kept in the static EditingActivity.captureFile, and a file URI for it is kept
 * in activity.imageUri. The result comes back to the activity under request code 121.
 */
package app.clipart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.pelvador.cakephotoframe.EditingActivity;

import java.io.File;

public class CameraClickListener implements View.OnClickListener {
    public final EditingActivity activity;
    public final Dialog dialog;

    public CameraClickListener(EditingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The name is always frame.jpg under the directory getExternalFilesDir returns, so each
        // capture overwrites the previous one.
        File captureFile = EditingActivity.captureFile = new File(activity.getApplicationContext().getExternalFilesDir("").getPath() + File.separator + "frame.jpg");
        activity.imageUri = Uri.fromFile(captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 24 the plain file URI is passed; from 24 on, handing a file URI to another app
        // throws FileUriExposedException. activity.imageUri stays the file URI on both branches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
        } else {
            // Newer versions need a content URI from the FileProvider
            Context applicationContext = activity.getApplicationContext();
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(applicationContext, applicationContext.getPackageName() + ".provider",
                    EditingActivity.captureFile));
        }
        // If no app can take the intent, nothing starts, and the dialog is already dismissed.
        if (intent.resolveActivity(activity.getApplicationContext().getPackageManager()) != null) {
            activity.startActivityForResult(intent, 121);
        }
    }
}
