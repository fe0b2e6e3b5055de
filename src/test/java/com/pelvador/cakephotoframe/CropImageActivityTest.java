/*
 * Checks the cropper end to end. The activity receives its source Uri and CropOptions inside a
 * bundle extra, and touch drags on CropImageView change the crop rectangle in image pixels. The
 * outcome comes back as a parcelable CropActivityResult in the finishing activity's result intent.
 */
package com.pelvador.cakephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;

import app.clipart.crop.CropActivityResult;
import app.clipart.crop.CropOptions;
import com.pelvador.cakephotoframe.cropper.CropImageActivity;
import com.pelvador.cakephotoframe.cropper.CropImageView;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    /**
     * All inputs go inside one Bundle stored under CROP_IMAGE_EXTRA_BUNDLE. Idling afterwards lets
     * work posted during setup finish before the caller reads the view.
     */
    private static CropImageActivity start(Uri source) {
        Bundle b = new Bundle();
        b.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source);
        b.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", new CropOptions());
        CropImageActivity a = Robolectric.buildActivity(CropImageActivity.class, new Intent().putExtra("CROP_IMAGE_EXTRA_BUNDLE", b)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Fails unless the activity is finishing with the given result code, then returns the result
     * parcelable from its result intent.
     */
    private static CropActivityResult result(Activity a, int code) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
    }

    /**
     * Takes four values: start x and y, then end x and y, in view pixels. DOWN fires at the start
     * point, then MOVE and UP both fire at the end point.
     */
    private static void drag(CropImageView v, float... p) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    /** A corner drag resizes and an inside drag moves the rectangle; confirm returns a file of the rectangle's size. */
    @Test
    public void touchAdjustsCropAndConfirmReturnsIt() {
        Uri photo = PhotoFlowTest.photo(400, 300);
        CropImageActivity a = start(photo);
        CropImageView v = (CropImageView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(new Rect(0, 0, 400, 300), v.getCropRect());
        // The image is fitted into the view at scale s and centred, so image point (ix, iy) sits
        // at view point (x + ix * s, y + iy * s). For an 800x800 view, s is 2, x is 0 and y is
        // 100.
        float s = Math.min(v.getWidth() / 400f, v.getHeight() / 300f);
        float x = (v.getWidth() - 400 * s) / 2, y = (v.getHeight() - 300 * s) / 2;
        // Drags the bottom-right corner, image point 400,300, to 200,150, so the rectangle shrinks
        // to 0,0,200,150.
        drag(v, x + 400 * s, y + 300 * s, x + 200 * s, y + 150 * s);
        assertEquals(new Rect(0, 0, 200, 150), v.getCropRect());
        // Starts inside the rectangle at image point 100,100 and ends at 200,175. That shift of
        // 100 by 75 moves the rectangle to 100,75,300,225 without resizing it.
        drag(v, x + 100 * s, y + 100 * s, x + 200 * s, y + 175 * s);
        assertEquals(new Rect(100, 75, 300, 225), v.getCropRect());
        shadowOf(a).clickMenuItem(CropImageActivity.CROP_ITEM);
        CropActivityResult r = result(a, Activity.RESULT_OK);
        assertEquals(photo, r.original);
        Bitmap out = BitmapFactory.decodeFile(r.cropped.getPath());
        // The saved crop has the rectangle's 200x150 size, not the source's 400x300.
        assertEquals("200x150", out.getWidth() + "x" + out.getHeight());
    }

    /** An unreadable source finishes with 204 and the error. */
    @Test
    public void unreadableSourceFailsWith204() {
        Uri missing = Uri.fromFile(new File("/nonexistent.jpg"));
        CropActivityResult r = result(start(missing), 204);
        assertEquals(missing, r.original);
        assertTrue(r.error instanceof FileNotFoundException);
    }
}
