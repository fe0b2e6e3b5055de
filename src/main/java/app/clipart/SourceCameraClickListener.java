/*
 * Handles the camera choice of an image-source dialog. It closes the dialog and points
 * ImageSourceFragment's static photoFile and the fragment's photoUri at one fixed file. It then
 * launches a capture intent that writes to that file, and the result returns to the fragment with
 * request code 121.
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

import java.io.File;

public class SourceCameraClickListener implements View.OnClickListener {
    public final ImageSourceFragment fragment;
    public final Dialog dialog;

    public SourceCameraClickListener(ImageSourceFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, so it is gone whether or not a camera app is found.
        dialog.dismiss();
        // Every capture overwrites the same frame.jpg in the app's external files directory.
        ImageSourceFragment.photoFile = new File(fragment.getContext().getExternalFilesDir("").getPath() + File.separator + "frame.jpg");
        fragment.photoUri = Uri.fromFile(ImageSourceFragment.photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 on, the camera gets a content URI from the FileProvider
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.photoUri);
        } else {
            Context context = fragment.getContext();
            // The authority must match the provider declared as packageName + ".provider", or
            // getUriForFile throws.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", ImageSourceFragment.photoFile));
        }
        // If no app handles capture, the tap does nothing after the dialog has closed.
        if (intent.resolveActivity(fragment.getContext().getPackageManager()) != null)
            fragment.startActivityForResult(intent, 121);
    }
}
