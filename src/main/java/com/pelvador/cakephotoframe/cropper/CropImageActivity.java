/*
 * Activity that loads the source image into a CropImageView and adds a Crop action to the action
 * bar. On that action it writes the selected region to a new JPEG in the cache directory. Every
 * exit but Back goes through finishWith, which wraps the source Uri, the output Uri and any error
 * in a CropActivityResult; Back returns RESULT_CANCELED with no data.
 */
package com.pelvador.cakephotoframe.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.clipart.crop.CropActivityResult;
import app.clipart.crop.CropOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen. Reads the source Uri and CropOptions from "CROP_IMAGE_EXTRA_BUNDLE" and returns a
 * CropActivityResult under "CROP_IMAGE_EXTRA_RESULT": RESULT_OK with the cropped JPEG in the cache
 * dir, 204 with the error when the source can't be read or the crop can't be written.
 */
public class CropImageActivity extends AppCompatActivity {
    public static final int CROP_ITEM = 1;
    public static final int RESULT_ERROR = 204;

    private CropImageView cropImageView;
    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        // The nested bundle needs the app's class loader to unparcel CropOptions
        bundle.setClassLoader(getClassLoader());
        source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        CropOptions options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        if (!TextUtils.isEmpty(options.activityTitle)) setTitle(options.activityTitle);

        cropImageView = new CropImageView(this);
        setContentView(cropImageView);

        Bitmap bitmap;
        // Try-with-resources closes the stream after decoding, including when decoding fails.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it can't decode instead of throwing, so null
            // becomes an IOException and takes the same error path.
            if (bitmap == null) throw new IOException("Cannot decode image: " + source);
        } catch (Exception e) {
            // The return stops onCreate after finishing, so no bitmap is handed to the view.
            finishWith(RESULT_ERROR, null, e);
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, CROP_ITEM, Menu.NONE, "Crop").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != CROP_ITEM) return super.onOptionsItemSelected(item);
        // The timestamp gives each crop a new file name, so earlier crops in the cache are not
        // overwritten.
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes at JPEG quality 90; getCroppedImage copies only the selected region, measured
            // in the source bitmap's pixels rather than the screen's.
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finishWith(RESULT_ERROR, null, e);
            return true;
        }
        // Success is reported only after the stream has closed, so the file is complete when the
        // caller reads it.
        finishWith(RESULT_OK, Uri.fromFile(file), null);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which finishes the activity, so the caller receives
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void finishWith(int resultCode, Uri cropped, Exception error) {
        Intent data = new Intent();
        data.putExtra("CROP_IMAGE_EXTRA_RESULT", new CropActivityResult(source, cropped, error));
        setResult(resultCode, data);
        finish();
    }
}
