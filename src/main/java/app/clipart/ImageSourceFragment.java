/*
 * Shows a grid of frames, asks for a photo from the camera or the gallery, sends that photo to be
 * cropped and opens the editor with the result. Tapping a grid cell stores its position in
 * Constants.selectedFrame and opens a dialog that cannot be cancelled, whose options are wired to
 * separate listener classes. Results with request codes 121 and 212 arrive in onActivityResult,
 * which passes the image URI to CropImageActivity under request code 203. When that crop succeeds,
 * the original and cropped images go into Constants and EditingActivity is started. The static
 * photoFile must hold the capture target before a camera result with code 121 arrives.
 */
package app.clipart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.clipart.crop.CropActivityResult;
import app.clipart.crop.CropOptions;
import app.ui.adapter.ImageGridAdapter;

import com.pelvador.cakephotoframe.EditingActivity;
import com.pelvador.cakephotoframe.R;
import com.pelvador.cakephotoframe.cropper.CropImageActivity;
import com.pelvador.cakephotoframe.cropper.CropImageView;

import java.io.File;

public class ImageSourceFragment extends Fragment {
    /**
     * Static so the camera result branch can read the capture target; if it is still null when
     * code 121 returns, an error toast is shown and nothing is cropped.
     */
    public static File photoFile;
    public Uri photoUri;
    /**
     * Screen width in pixels, read in onCreateView; the source dialog and its two option rows are
     * sized from it.
     */
    public int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        GridView gridView = rootView.findViewById(R.id.gv_image);
        // The grid shows the drawables in Constants.frameResIds, so a clicked position is an index
        // into that array.
        ImageGridAdapter adapter = new ImageGridAdapter(getContext(), Constants.frameResIds);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The chosen frame goes into shared static state before any photo source is asked
                // for.
                Constants.selectedFrame = position;
                // Let the user choose between the camera and the gallery
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.opencaremagarllerylayout);
                // The dialog is three quarters of the screen wide and width/2.5 tall; on a
                // 1080-pixel screen, 1080/4 = 270, times 3 is 810, and 1080/2.5 is 432.
                dialog.getWindow().setLayout((screenWidth / 4) * 3, (int) ((double) screenWidth / 2.5));
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
                dialog.show();
                // Set after show, so back and outside taps do not close the dialog; the cancel
                // view's listener dismisses it.
                dialog.setCancelable(false);
                LinearLayout OpenCamera = dialog.findViewById(R.id.OpenCamera);
                // Each option row is a third of the screen width tall, 360 pixels on a 1080-pixel
                // screen.
                OpenCamera.getLayoutParams().height = screenWidth / 3;
                LinearLayout OpenGallery = dialog.findViewById(R.id.OpenGallery);
                OpenGallery.getLayoutParams().height = screenWidth / 3;
                // Each clickable view gets its own listener object that carries this fragment and
                // the dialog.
                dialog.findViewById(R.id.cancelimagegall).setOnClickListener(new DismissDialogListener(ImageSourceFragment.this, dialog));
                OpenCamera.setOnClickListener(new SourceCameraClickListener(ImageSourceFragment.this, dialog));
                OpenGallery.setOnClickListener(new SourceGalleryClickListener(ImageSourceFragment.this, dialog));
            }
        });
        return rootView;
    }

    // Request codes: 121 camera capture, 212 gallery pick, 203 crop result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera branch: the crop source is a file URI built from photoFile, and the returned
        // intent is not read.
        if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
            if (photoFile == null) {
                Toast.makeText(getContext(), "Error.. While Capturing Image.", Toast.LENGTH_LONG).show();
                return;
            }
            Uri uri = Uri.fromFile(photoFile);
            Intent intent = new Intent(getContext(), CropImageActivity.class);
            CropOptions options = new CropOptions();
            options.validate();
            // Only the camera branch sets a crop screen title; the gallery branch keeps the
            // options as they are after validate.
            options.activityTitle = "Crop";
            // The source URI and the options travel in one bundle stored under
            // CROP_IMAGE_EXTRA_BUNDLE; both branches use the same three keys.
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            // Request code 203 sends the crop outcome back to the third branch below.
            startActivityForResult(intent, 203);

        } else if (requestCode == 212 && resultCode == Activity.RESULT_OK) {
            // Gallery branch: the picked image URI comes from data.getData(), so a missing intent
            // is reported to the user and nothing is cropped.
            if (data == null) {
                Toast.makeText(getContext(), "Error.. While reading Image.", Toast.LENGTH_LONG).show();
                return;
            }
            // Any exception while building or starting the crop intent is only printed, and the
            // user sees no message.
            try {
                Uri uri = data.getData();
                Intent intent = new Intent(getContext(), CropImageActivity.class);
                CropOptions options = new CropOptions();
                options.validate();
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(intent, 203);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 203) {
            // When data is null, result stays null.
            CropImageView.CropResult result = null;
            if (data != null)
                result = (CropActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            // Only RESULT_OK opens the editor; RESULT_ERROR with a result shows its error, and any
            // other code, such as a cancel, does nothing.
            if (resultCode == Activity.RESULT_OK) {
                // The editor receives both images through Constants rather than intent extras.
                Constants.originalImage = result.original;
                Constants.defaultImageUri = result.cropped;
                startActivity(new Intent(getContext(), EditingActivity.class));
            } else if (resultCode == CropImageActivity.RESULT_ERROR && result != null) {
                Toast.makeText(getContext(), "Cropping failed: " + result.error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
