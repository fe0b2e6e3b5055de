/*
 * Custom view that draws a bitmap scaled to fit and centred, with a white outline for the crop
 * rectangle. The rectangle is kept in bitmap pixels, and fit() keeps the scale and offsets that
 * map it to the screen. onDraw, onTouchEvent and getCroppedImage all work through that mapping.
 * setImageBitmap must be called before the crop getters, because they read the bitmap.
 */
package com.pelvador.cakephotoframe.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred in the view with a crop rectangle over it. Dragging inside the
 * rectangle moves it, dragging near a corner resizes that corner. The rectangle starts covering
 * the whole image.
 */
public class CropImageView extends View {
    /**
     * Touch distance, in dp, within which a corner counts as grabbed; it is converted to bitmap
     * pixels on each press.
     */
    private static final float CORNER_SLOP_DP = 24;
    /**
     * Smallest side, in dp, that a resize may leave; it is converted to bitmap pixels and capped
     * at the bitmap's shorter side.
     */
    private static final float MIN_SIZE_DP = 48;
    /**
     * Bit flags: a corner drag combines one horizontal and one vertical edge, so LEFT | TOP is 3,
     * while MOVE stands alone.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    public static class CropResult {
        public Uri original;
        public Uri cropped;
        public Exception error;

        public CropResult() {
        }

        public CropResult(Uri original, Uri cropped, Exception error) {
            this.original = original;
            this.cropped = cropped;
            this.error = error;
        }
    }

    private Bitmap bitmap;
    /** Crop rectangle in bitmap pixels. */
    private final RectF crop = new RectF();
    private final Paint paint = new Paint();
    private final float density;
    // Bitmap-to-view fit: viewX = offsetX + bitmapX * scale; scale is 0 until both size and bitmap are known
    private float scale, offsetX, offsetY;
    private int mode;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap resets the crop to the whole image; a 4000×3000 bitmap gives 0,0 to
        // 4000,3000.
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        fit();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit is recomputed on every size change, so the mapping follows layout changes.
        fit();
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            scale = 0;
            return;
        }
        // For a 4000×3000 bitmap in a 1080×1920 view, scale = min(0.27, 0.64) = 0.27 and the drawn
        // size is 1080×810, so offsetX = 0 and offsetY = (1920 − 810) / 2 = 555.
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until fit has produced a non-zero scale.
        if (scale == 0) return;
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        // The rectangle is drawn after restore, in view coordinates, so its 2 dp stroke is not
        // scaled along with the bitmap.
        canvas.drawRect(offsetX + crop.left * scale, offsetY + crop.top * scale,
                offsetX + crop.right * scale, offsetY + crop.bottom * scale, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scale == 0) return false;
        // Touch point in bitmap pixels
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Converts the slop to bitmap pixels: at density 3 and scale 0.27, 24 dp is 72
                // screen pixels, or about 267 bitmap pixels.
                float slop = CORNER_SLOP_DP * density / scale;
                int nearX = Math.abs(x - crop.left) < slop ? LEFT : Math.abs(x - crop.right) < slop ? RIGHT : 0;
                int nearY = Math.abs(y - crop.top) < slop ? TOP : Math.abs(y - crop.bottom) < slop ? BOTTOM : 0;
                // A corner is chosen only when the press is near both a vertical and a horizontal
                // edge. A press near just one edge counts like any other point: inside the
                // rectangle it moves it, outside it is ignored.
                if (nearX != 0 && nearY != 0) mode = nearX | nearY;
                else mode = crop.contains(x, y) ? MOVE : 0;
                lastX = x;
                lastY = y;
                // Returning false for a press outside the rectangle means the view gets no further
                // events from that gesture.
                return mode != 0;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Each offset is clamped so the rectangle stays inside the bitmap: at left 0,
                    // any leftward drag gives an x offset of 0.
                    crop.offset(clamp(x - lastX, -crop.left, w - crop.right), clamp(y - lastY, -crop.top, h - crop.bottom));
                } else if (mode != 0) {
                    // At density 3 and scale 0.27 this is about 533 bitmap pixels, unless the
                    // bitmap's shorter side is smaller.
                    float min = Math.min(MIN_SIZE_DP * density / scale, Math.min(w, h));
                    // Each moving edge stays inside the bitmap and at least min from the opposite
                    // edge; with right at 1000 and min 533, the left edge can go no further right
                    // than 467.
                    if ((mode & LEFT) != 0) crop.left = clamp(x, 0, crop.right - min);
                    if ((mode & RIGHT) != 0) crop.right = clamp(x, crop.left + min, w);
                    if ((mode & TOP) != 0) crop.top = clamp(y, 0, crop.bottom - min);
                    if ((mode & BOTTOM) != 0) crop.bottom = clamp(y, crop.top + min, h);
                }
                // Only MOVE uses these as deltas; resizes follow the absolute touch point.
                lastX = x;
                lastY = y;
                invalidate();
                return mode != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode makes any stray move before the next press change nothing.
                mode = 0;
                return true;
        }
        return false;
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** The crop rectangle in bitmap pixels. */
    public Rect getCropRect() {
        // Rounds each edge to the nearest whole pixel, so a left edge at 12.6 becomes 13.
        return new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
    }

    /** The part of the bitmap inside the crop rectangle, in the bitmap's own pixels. */
    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        // Returns a new bitmap the size of the rounded rectangle, so a crop from 100,100 to
        // 1100,900 gives 1000×800.
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
