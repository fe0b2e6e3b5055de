/*
 * Writes the finished bitmap to activity.savedFile as a JPEG, adds a media-store row for it, opens
 * FinalActivity on the saved path and then shows an ad. An exception anywhere in that sequence is
 * caught and reported with a failure toast. In every case the progress dialog is dismissed at the
 * end, so activity.progressDialog must be non-null whenever save runs.
 */
package app.clipart;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import com.startapp.sdk.adsbase.StartAppAd;
import com.pelvador.cakephotoframe.EditingActivity;
import com.pelvador.cakephotoframe.FinalActivity;

import java.io.FileOutputStream;

public class ImageSaver implements ClipartListener {
    public final EditingActivity activity;

    public ImageSaver(EditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void save(Bitmap bitmap) {
        try {
            // try-with-resources closes the stream even when compress throws; the quality is 90
            // out of 100.
            try (FileOutputStream out = new FileOutputStream(activity.savedFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }
            Toast.makeText(activity.getApplicationContext(), "Image saved successfully", Toast.LENGTH_LONG).show();
            String path = activity.savedFile.getAbsolutePath();
            Context applicationContext = activity.getApplicationContext();
            ContentValues content = new ContentValues();
            content.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            content.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            content.put(MediaStore.MediaColumns.DATA, path);
            // The insert has its own try, so a refused row never reaches the outer catch, which
            // would show the failure toast right after the success toast.
            try {
                applicationContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
            } catch (Exception e) {
                // Newer media stores refuse the DATA column; the save goes on without it.
                e.printStackTrace();
            }
            // FinalActivity opens only after the write succeeded, because a failed write jumps
            // straight to the catch.
            Intent i = new Intent(activity.getApplicationContext(), FinalActivity.class);
            i.putExtra("final_image_path", activity.savedFile.getAbsolutePath());
            activity.startActivity(i);

            // Only one ad path runs. If interstitialAd is set, it is shown; otherwise StartApp
            // shows its own ad.
            if (activity.interstitialAd != null) {
                activity.interstitialAd.show(activity);
            } else {
                StartAppAd.showAd(activity.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Unable to save image.. Please try again..", Toast.LENGTH_LONG).show();
        }
        // This runs after both the success path and the failure path, so the spinner closes either
        // way.
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.dismiss();
    }
}
