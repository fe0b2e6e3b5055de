package com.pelvador.cakephotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import app.clipart.Constants;
import app.clipart.ImageSourceFragment;
import app.clipart.crop.CropActivityResult;
import com.pelvador.cakephotoframe.cropper.CropImageActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {

    static Uri photo(int w, int h) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri uri = Uri.parse("content://photos/" + w + "x" + h);
        // The supplier builds a new stream on each open, so the same URI can be opened any number
        // of times.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        return uri;
    }

    private static IntentForResult choose(Activity a, int source) {
        // The dialog must already be showing; clicks its source button and returns the for-result
        // intent that click started.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static IntentForResult frameSource(MainActivity main, int frame, int source) {
        GridView grid = main.findViewById(R.id.gv_image);
        // The tapped position also lands in Constants.selectedFrame, as the first test checks.
        grid.performItemClick(grid.getChildAt(frame), frame, frame);
        return choose(main, source);
    }

    /** Returns the crop screen started for 203 after checking it crops src. */
    private static IntentForResult crop(Activity a, Uri src) {
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The mask keeps the low 16 bits, so a request code carrying the high bits
        // FragmentActivity adds for fragment requests still compares equal.
        assertEquals(203, crop.requestCode & 0xffff);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(src, crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_SOURCE"));
        return crop;
    }

    private static Intent cropped(Uri original, Uri cropped, Exception e) {
        // The error toast in sourceAndCropErrorsToast shows the app reads the crop outcome from
        // this CROP_IMAGE_EXTRA_RESULT extra.
        return new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropActivityResult(original, cropped, e));
    }

    private static void assertSize(Drawable d, int w, int h) {
        // Compared as one WxH string so a failure shows both dimensions at once.
        assertEquals(w + "x" + h, d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
    }

    private static MainActivity mainWithCamera() throws Exception {
        // FileProvider keeps path strategies per authority in the static sCache, which survives
        // between tests in one JVM; clearing it makes the strategy be rebuilt for this test's
        // application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ComponentName cam = new ComponentName("cam.app", "cam.app.Capture");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(cam);
        // The DEFAULT category is needed for the implicit capture intent to resolve to the fake
        // camera activity registered above.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(cam, filter);
        return main;
    }

    /** Frame tap, camera and gallery each lead to the crop screen; crop OK opens the editor with that photo and frame. */
    @Test
    public void pickFrameAndPhotoOpensEditor() throws Exception {
        MainActivity main = mainWithCamera();
        IntentForResult camera = frameSource(main, 1, R.id.OpenCamera);
        assertEquals(1, Constants.selectedFrame);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Masked for the same reason as the crop request code.
        assertEquals(121, camera.requestCode & 0xffff);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // EXTRA_OUTPUT is a content URI of the app's provider, while the crop below is given a
        // file URI for the same photoFile.
        assertEquals("content://com.pelvador.cakephotoframe.provider", out.getScheme() + "://" + out.getAuthority());
        // A null data intent is enough for a capture result: the crop source comes from photoFile,
        // not from the result.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(main, Uri.fromFile(ImageSourceFragment.photoFile));

        IntentForResult pick = frameSource(main, 2, R.id.OpenGallery);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(212, pick.requestCode & 0xffff);
        Uri photo = photo(64, 48);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The original URI is EMPTY, so the 64x48 editor image proves the editor loads the cropped
        // URI.
        shadowOf(main).receiveResult(crop(main, photo).intent, Activity.RESULT_OK, cropped(Uri.EMPTY, photo, null));
        Intent editor = shadowOf(main).getNextStartedActivity();
        // Built from the exact intent MainActivity started, so its extras are what the app really
        // passes.
        EditingActivity edit = Robolectric.buildActivity(EditingActivity.class, editor).setup().get();
        assertSize(edit.userImage.getDrawable(), 64, 48);
        // The frame overlay must come from the resource of frame 2, the one tapped for this pick.
        assertEquals(Constants.frameResIds[2], shadowOf(edit.imageView.getDrawable()).getCreatedFromResId());
    }

    /** Capture without a file, pick without data and a failed crop each toast their error. */
    @Test
    public void sourceAndCropErrorsToast() throws Exception {
        MainActivity main = mainWithCamera();
        IntentForResult camera = frameSource(main, 0, R.id.OpenCamera);
        ImageSourceFragment.photoFile = null;
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("Error.. While Capturing Image.", ShadowToast.getTextOfLatestToast());

        IntentForResult pick = frameSource(main, 0, R.id.OpenGallery);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertEquals("Error.. While reading Image.", ShadowToast.getTextOfLatestToast());

        pick = frameSource(main, 0, R.id.OpenGallery);
        // An EMPTY data URI is not rejected at pick time; the crop screen is still started with
        // it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
        // Answered with result code 204 and an IOException; the toast shows the exception's
        // toString after the prefix.
        shadowOf(main).receiveResult(crop(main, Uri.EMPTY).intent, 204, cropped(Uri.EMPTY, null, new IOException("bad")));
        assertEquals("Cropping failed: java.io.IOException: bad", ShadowToast.getTextOfLatestToast());
    }

    /** In the editor, gallery, pick and crop replace the shown photo. */
    @Test
    public void editorGalleryReplacesPhoto() {
        // Set before launching because the editor, started here with no extras, must show this
        // photo as soon as it is set up.
        Constants.defaultImageUri = photo(64, 48);
        EditingActivity edit = Robolectric.setupActivity(EditingActivity.class);
        assertSize(edit.userImage.getDrawable(), 64, 48);
        edit.gallery.performClick();
        IntentForResult pick = choose(edit, R.id.OpenGallery);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Compared unmasked: the editor's pick comes back as plain 212.
        assertEquals(212, pick.requestCode);
        Uri next = photo(30, 40);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(next));
        // After crop OK the shown image must switch from 64x48 to 30x40.
        shadowOf(edit).receiveResult(crop(edit, next).intent, Activity.RESULT_OK, cropped(next, next, null));
        assertSize(edit.userImage.getDrawable(), 30, 40);
    }
}
