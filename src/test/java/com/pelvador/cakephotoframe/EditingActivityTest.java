/*
 * Exercises EditingActivity under Robolectric. start() feeds it a generated 40x30 JPEG through a
 * registered content Uri, selects frame 1 and waits for the effect thumbnails. Each test then
 * clicks buttons, dispatches raw touches and reads the activity's fields directly. A Paint shadow
 * supplies font metrics so that text stickers get a height. Helpers idle the main looper after
 * each action because the activity's responses are posted to it.
 */
package com.pelvador.cakephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPaint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.clipart.ClipartView;
import app.clipart.Constants;

/**
 * Installs FontMetrics for every test in the class. Each test calls start() first, which fills the
 * shared activity field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditingActivityTest.FontMetrics.class)
public class EditingActivityTest {
    /** Legacy graphics has no font metrics, so the text sticker would be 0 px high. */
    @Implements(Paint.class)
    public static class FontMetrics extends ShadowPaint {
        /**
         * Robolectric injects the Paint being shadowed, so the metrics scale with whatever text
         * size the sticker code set.
         */
        @RealObject Paint paint;

        @Implementation
        protected float ascent() {
            // Negative because ascent lies above the baseline. At text size 40 this gives -36, and
            // with a descent of 10 a line is 46 px high.
            return -0.9f * paint.getTextSize();
        }

        @Implementation
        protected float descent() {
            return 0.25f * paint.getTextSize();
        }
    }

    private EditingActivity activity;

    /**
     * Builds and registers the input photo, selects frame 1 and creates the activity. It then
     * waits until 17 effect thumbnails exist, polling up to 50 times at 100 ms.
     */
    private void start() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        int[] px = new int[40 * 30];
        // Gives neighbouring pixels different colours, with red from 30 to 229 and green across 0
        // to 255, so the effect test has varied input to compare. Pixel 0, for example, is rgb(30,
        // 0, 90).
        for (int i = 0; i < px.length; i++) {
            px[i] = Color.rgb(i % 200 + 30, i * 7 % 256, 90);
        }
        photo.setPixels(px, 0, 40, 0, 0, 40, 30);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // Static input set before the activity is created. The bytes behind this Uri come from the
        // shadow ContentResolver.
        Constants.defaultImageUri = Uri.parse("content://photos/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(Constants.defaultImageUri, new ByteArrayInputStream(jpeg.toByteArray()));
        Constants.selectedFrame = 1;
        activity = Robolectric.setupActivity(EditingActivity.class);
        for (int i = 0; i < 50 && activity.effectList.size() < 17; i++) {
            idle();
            Thread.sleep(100);
        }
        // One more idle after the loop delivers anything posted while the last sleep ran.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down time and event time share the same uptime, and no modifier state is set.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * index picks a currently attached child, not an adapter position, and the centre is in the
     * strip's own coordinates. idleFor advances the clock by one second so that callbacks posted
     * with a delay after the click also run.
     */
    private static void tap(RecyclerView strip, int index) {
        View child = strip.getChildAt(index);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        touch(strip, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Casts the photo view's drawable, so this fails if the view holds anything but a
     * BitmapDrawable.
     */
    private Bitmap shownPhoto() {
        return ((BitmapDrawable) activity.userImage.getDrawable()).getBitmap();
    }

    /**
     * Opens the text dialog, sets the text directly, clicks the first view whose text is OK, then
     * idles so the result is applied.
     */
    private void typeAndOk(String text) {
        activity.findViewById(R.id.text).performClick();
        activity.userTextView.setText(text);
        ArrayList<View> ok = new ArrayList<>();
        activity.textDialogLayout.findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        idle();
    }

    /** Job 9: the editor shows the photo under the chosen frame. */
    @Test
    public void opensWithPhotoAndFrame() throws Exception {
        start();
        assertEquals(40, shownPhoto().getWidth());
        assertEquals(30, shownPhoto().getHeight());
        // getCreatedFromResId names the resource the overlay drawable came from, which must be the
        // frame selected in start().
        assertEquals(Constants.frameResIds[1], shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
    }

    /** Job 10: the Frames button shows the strip; a tapped frame replaces the overlay and the strip hides. */
    @Test
    public void frameStripSwapsOverlay() throws Exception {
        start();
        activity.findViewById(R.id.frames).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.frameGallery.getVisibility());
        // Taps the third visible child. Expecting the resource at index 2 assumes the strip shows
        // from position 0.
        tap(activity.frameGallery, 2);
        assertEquals(Constants.frameResIds[2], shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.frameGallery.getVisibility());
    }

    /** Job 11: 17 effect thumbnails; tapping a preset filters the shown photo. */
    @Test
    public void effectThumbnailFiltersPhoto() throws Exception {
        start();
        assertEquals(17, activity.effectList.size());
        activity.findViewById(R.id.effects).performClick();
        idle();
        int[] before = new int[40 * 30], after = new int[40 * 30];
        shownPhoto().getPixels(before, 0, 40, 0, 0, 40, 30);
        // Clicks the thumbnail view inside the second effect item. The assertion only requires
        // that some pixel changed.
        activity.effectsRecyclerView.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        shownPhoto().getPixels(after, 0, 40, 0, 0, 40, 30);
        assertFalse(Arrays.equals(before, after));
    }

    /** Job 12: text becomes a sticker; empty text uses the default; font, style and colours apply. */
    @Test
    public void textStickerWithFontStyleAndColour() throws Exception {
        start();
        String fallback = activity.getString(R.string.textstyltext);
        // Confirming the default string first records the width that an empty entry must
        // reproduce.
        typeAndOk(fallback);
        int width = activity.textSticker.img_clipart.getDrawable().getIntrinsicWidth();
        typeAndOk("");
        // Expects three children after two confirmations, with textSticker still pointing at the
        // sticker whose width is compared.
        assertEquals(3, activity.editingLayout.getChildCount());
        assertEquals(width, activity.textSticker.img_clipart.getDrawable().getIntrinsicWidth());
        typeAndOk("Hi");
        assertNotEquals(width, activity.textSticker.img_clipart.getDrawable().getIntrinsicWidth());

        activity.findViewById(R.id.text).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.textDialogLayout.getVisibility());
        // The dialog opens with a bold face. Style index 2 must give italic, and font index 0 must
        // swap the face while keeping that italic style.
        assertEquals(Typeface.BOLD, activity.userTextView.getTypeface().getStyle());
        activity.fontStyleSpinner.setSelection(2);
        idle();
        assertEquals(Typeface.ITALIC, activity.userTextView.getTypeface().getStyle());
        Typeface italic = activity.userTextView.getTypeface();
        activity.fontSpinner.setSelection(0);
        idle();
        assertNotEquals(italic, activity.userTextView.getTypeface());
        assertEquals(Typeface.ITALIC, activity.userTextView.getTypeface().getStyle());

        RecyclerView colours = activity.findViewById(R.id.colorrecyclerview);
        tap(colours, 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup bars = (ViewGroup) shadowOf(picker).getView();
        // The picker's first three children are seek bars, set to 10, 20 and 30 in turn, so
        // confirming must give rgb(10, 20, 30).
        for (int i = 0; i < 3; i++) {
            ((SeekBar) bars.getChildAt(i)).setProgress(10 * i + 10);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.rgb(10, 20, 30), activity.textColor);
        assertEquals(Color.rgb(10, 20, 30), activity.userTextView.getCurrentTextColor());
        // Position 3 of the colour strip is a preset, parsed from Constants.colorValues[3].
        tap(colours, 3);
        assertEquals(Color.parseColor(Constants.colorValues[3]), activity.textColor);
        assertEquals(activity.textColor, activity.userTextView.getCurrentTextColor());
    }

    /** Job 13: drag moves, scale resizes along the turned axes, rotate turns, photo tap hides the touched sticker's handles, delete removes. */
    @Test
    public void stickerHandles() throws Exception {
        start();
        typeAndOk("Hi");
        ClipartView sticker = activity.textSticker;
        // A DOWN at 50,50 and a MOVE to 70,80 shift the margins by 20 and 30. The absolute check
        // means the margins started at 0.
        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(sticker, MotionEvent.ACTION_MOVE, 70, 80);
        idle();
        assertEquals(20, sticker.layoutParams.leftMargin);
        assertEquals(30, sticker.layoutParams.topMargin);

        int width = sticker.getWidth();
        View scale = sticker.findViewById(R.id.scale);
        // A 40 px move to the right on the scale handle adds 80 px to the width.
        touch(scale, MotionEvent.ACTION_DOWN, 100, 100);
        touch(scale, MotionEvent.ACTION_MOVE, 140, 100);
        idle();
        assertEquals(width + 80, sticker.getLayoutParams().width);

        int[] loc = new int[2];
        activity.editingLayout.getLocationOnScreen(loc);
        // Sticker centre in screen coordinates: the layout's screen position, plus the sticker's
        // margins, plus half its size.
        int cx = loc[0] + sticker.layoutParams.leftMargin + sticker.getWidth() / 2;
        int cy = loc[1] + sticker.layoutParams.topMargin + sticker.getHeight() / 2;
        View rotate = sticker.findViewById(R.id.rotate);
        // DOWN lands 50 px above the centre and MOVE goes to 50 px right of it. The vector turns
        // from straight up to straight right, a quarter turn clockwise, so the rotation is 90.
        touch(rotate, MotionEvent.ACTION_DOWN, cx, cy - 50);
        touch(rotate, MotionEvent.ACTION_MOVE, cx + 50, cy);
        assertEquals(90f, sticker.getRotation(), 0f);
        int height = sticker.getHeight();
        // After the turn, a 40 px move to the left lengthens the height by 80, so the drag is read
        // along the sticker's rotated axes.
        touch(scale, MotionEvent.ACTION_DOWN, 100, 100);
        touch(scale, MotionEvent.ACTION_MOVE, 60, 100);
        assertEquals(height + 80, sticker.getLayoutParams().height);

        // A second sticker is added straight to the layout. Touching the first sticker and then
        // the photo must hide both rectangles.
        ClipartView second = new ClipartView(activity, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        activity.editingLayout.addView(second);
        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(activity.userImage, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.GONE, sticker.findViewById(R.id.rectangle).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.rectangle).getVisibility());
        sticker.findViewById(R.id.del).performClick();
        assertNull(sticker.getParent());
    }

    /** Job 14: Gallery opens the camera/gallery dialog; gallery asks for a pick under 212. */
    @Test
    public void galleryButtonStartsPick() throws Exception {
        start();
        activity.findViewById(R.id.gallery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.OpenCamera).isShown());
        // Choosing the gallery must dismiss the dialog before the pick is started with request
        // code 212.
        dialog.findViewById(R.id.OpenGallery).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(212, started.requestCode);
    }

    /** Job 15: Save writes a JPEG, opens FinalActivity with its path and shows the fallback ad. */
    @Test
    public void saveWritesJpegAndOpensFinal() throws Exception {
        start();
        int ads = StartAppAd.shownCount;
        activity.findViewById(R.id.save).performClick();
        // Save runs while the progress dialog shows; polling up to 50 times at 100 ms waits for it
        // to close.
        for (int i = 0; i < 50 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(100);
            idle();
        }
        // The expected folder is the app's Pictures directory plus a folder named after the app,
        // the same place writeImage in FinalActivityTest writes to.
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        assertEquals(dir, activity.savedFile.getParentFile());
        assertTrue(activity.savedFile.getName().endsWith(".jpg"));
        byte[] bytes = Files.readAllBytes(activity.savedFile.toPath());
        // FF D8 is the JPEG start-of-image marker, so the file must hold JPEG data and not merely
        // carry a .jpg name.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.savedFile.getAbsolutePath(), next.getStringExtra("final_image_path"));
        assertEquals(ads + 1, StartAppAd.shownCount);
    }

    /** Job 16: back asks; Cancel closes the dialog, Exit finishes. */
    @Test
    public void backAsksBeforeExit() throws Exception {
        start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel must only close the dialog. A second back press builds a fresh dialog whose Exit
        // button finishes the activity.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
