/*
 * Handles the gallery choice of an image-source dialog: it closes the dialog and opens the system
 * image picker, and the result is delivered to the fragment's onActivityResult.
 */
package app.clipart;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

public class SourceGalleryClickListener implements View.OnClickListener {
    public final ImageSourceFragment fragment;
    public final Dialog dialog;

    public SourceGalleryClickListener(ImageSourceFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Picks from shared images. The chosen URI returns under request code 212 to the fragment.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(galleryIntent, 212);
    }
}
