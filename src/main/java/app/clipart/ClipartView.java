/*
 * Builds a sticker view from a bitmap that the user can drag inside its RelativeLayout parent,
 * resize with the scale handle, spin with the rotate handle and remove with the delete handle.
 * Position and size live in layoutParams, whose margins the drag and scale listeners rewrite. The
 * drag, scale and rotate listeners all share OffsetX and OffsetY, setting them on ACTION_DOWN and
 * reading them on ACTION_MOVE, so each gesture needs its down event before its moves. Sizes are
 * derived from the activity's static screenWidth, and touching a sticker points the static handle
 * fields at that sticker's own views.
 */
package app.clipart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvador.cakephotoframe.EditingActivity;
import com.pelvador.cakephotoframe.R;

/**
 * A movable sticker: an image with delete, rotate and scale handles, placed inside a
 * RelativeLayout parent through its left and top margins. While frozen is true, dragging and the
 * handles do nothing.
 */
public class ClipartView extends RelativeLayout {

    /**
     * Shows the bitmap given to the constructor and is what getImageView returns.
     */
    public ImageView img_clipart;
    /**
     * Its left and top margins place the sticker in parent coordinates; the scale and rotate
     * listeners refetch it from the view before using it.
     */
    public LayoutParams layoutParams;
    /**
     * These are static, so every new or touched ClipartView replaces them, and all static uses
     * reach the handles of the sticker built or touched last.
     */
    public static ImageButton btn_del, btn_rotate, btn_scale;
    public static ImageView rectangleView;
    public RelativeLayout parentLayout;
    /**
     * Rotation the view had when the rotate handle went down; each move adds the swept angle to
     * this value, not to the current rotation.
     */
    public float StartAngle;
    /**
     * Captured on the scale handle's ACTION_DOWN, so every move computes the size from the
     * starting box and successive moves do not compound.
     */
    public int initWidth, initHeight, initTopMargin, initLeftMargin;
    /**
     * OffsetX and OffsetY mean something different for each gesture: pointer minus margin for a
     * drag, the raw down point for scaling, and the down vector from the centre for rotation;
     * centerX and centerY are set only by the rotate handle.
     */
    public int OffsetX, OffsetY, centerX, centerY;
    public Context context;
    public LayoutInflater mInflater;
    public boolean frozen = false;
    public RelativeLayout stickerView;

    @SuppressLint("WrongConstant")
    public ClipartView(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        stickerView = this;
        OffsetX = 0;
        OffsetY = 0;
        centerX = 0;
        centerY = 0;

        // Inflating with attachToRoot true makes the clipart layout's views children of this
        // sticker, which is why the findViewById calls below find them.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.clipart, this, true);

        // The handle listeners further down are attached to whatever these statics hold at that
        // moment, which is this sticker's own buttons.
        btn_del = findViewById(R.id.del);
        btn_rotate = findViewById(R.id.rotate);
        btn_scale = findViewById(R.id.scale);
        rectangleView = findViewById(R.id.rectangle);

        // Initial box is screenWidth/1.5 by screenWidth/2.5, e.g. 720 by 432 px on a 1080 px wide
        // screen.
        layoutParams = new RelativeLayout.LayoutParams((int) ((double) EditingActivity.screenWidth / 1.5), (int) ((double) EditingActivity.screenWidth / 2.5));
        stickerView.setLayoutParams(layoutParams);


        img_clipart = findViewById(R.id.clipart);
        img_clipart.setImageBitmap(bitmap);


        ViewGroup.LayoutParams lp = btn_del.getLayoutParams();
        lp.width = EditingActivity.screenWidth / 2;
        lp.height = EditingActivity.screenWidth / 5;

        // Each handle becomes a square of screenWidth/12, i.e. 90 px on a 1080 px wide screen.
        lp = btn_del.getLayoutParams();
        lp.width = EditingActivity.screenWidth / 12;
        lp.height = EditingActivity.screenWidth / 12;

        lp = btn_rotate.getLayoutParams();
        lp.width = EditingActivity.screenWidth / 12;
        lp.height = EditingActivity.screenWidth / 12;


        lp = btn_scale.getLayoutParams();
        lp.width = EditingActivity.screenWidth / 12;
        lp.height = EditingActivity.screenWidth / 12;


        this.setOnTouchListener(new View.OnTouchListener() {

            // Receives only ACTION_DOWN events, so its double-tap callback never consumes
            // anything.
            final GestureDetector gestureDetector = new GestureDetector(
                    context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return false;
                        }
                    }
            );

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the sticker hides the last sticker's handles, shows its own and
                // hides the activity's frame gallery and effects list, even while frozen.
                if (rectangleView != null) {
                    hideControls();
                }
                // Re-points the statics at this sticker after the previous sticker's handles are
                // hidden, so the next touch on another sticker hides these.
                btn_del = stickerView.findViewById(R.id.del);
                btn_rotate = stickerView.findViewById(R.id.rotate);
                btn_scale = stickerView.findViewById(R.id.scale);
                rectangleView = stickerView.findViewById(R.id.rectangle);
                btn_del.setVisibility(View.VISIBLE);
                btn_rotate.setVisibility(View.VISIBLE);
                btn_scale.setVisibility(View.VISIBLE);
                rectangleView.setVisibility(View.VISIBLE);
                // Both activity views are static and must already be set before any sticker is
                // touched.
                EditingActivity.frameGallery.setVisibility(View.GONE);
                EditingActivity.effectsRecyclerView.setVisibility(GONE);

                if (!frozen) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            stickerView.invalidate();
                            gestureDetector.onTouchEvent(event);
                            stickerView.performClick();
                            // Storing pointer minus margin keeps the grab point under the finger:
                            // margin 100 and raw x 250 give 150, so moving to raw x 300 sets the
                            // margin to 150.
                            OffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                            OffsetY = (int) (event.getRawY() - layoutParams.topMargin);
                            break;

                        case MotionEvent.ACTION_MOVE:

                            int lastX = (int) event.getRawX();
                            int lastY = (int) event.getRawY();

                            parentLayout = (RelativeLayout) getParent();

                            // A new margin is accepted only while at least a third of the sticker
                            // stays inside the parent; with width 720 and parent 1080 the left
                            // margin must lie in (-480, 840), and outside that range the axis
                            // keeps its old value rather than being clamped.
                            if (lastX - OffsetX > -((2 * (stickerView.getWidth())) / 3) && (lastX -
                                    OffsetX < ((parentLayout.getWidth()) - ((stickerView.getWidth() / 3))))) {
                                layoutParams.leftMargin = lastX - OffsetX;
                            }
                            if (lastY - OffsetY > -((2 * (stickerView.getHeight())) / 3) && (lastY -
                                    OffsetY < ((parentLayout.getHeight()) - ((stickerView.getHeight() / 3))))) {
                                layoutParams.topMargin = lastY - OffsetY;
                            }

                            layoutParams.rightMargin = -1000;
                            layoutParams.bottomMargin = -1000;

                            stickerView.setLayoutParams(layoutParams);

                            break;


                        default:

                            break;
                    }
                }
                // Returning true consumes every event, frozen or not, so nothing underneath
                // receives touches that land on the sticker.
                return true;
            }
        });


        btn_scale.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!frozen) {
                    int lastX = (int) event.getRawX();
                    int lastY = (int) event.getRawY();

                    layoutParams = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            stickerView.invalidate();

                            // The down point, size and margins are saved so each move is measured
                            // from the gesture's start.
                            OffsetX = lastX;
                            OffsetY = lastY;

                            initWidth = stickerView.getWidth();
                            initHeight = stickerView.getHeight();

                            initLeftMargin = layoutParams.leftMargin;
                            initTopMargin = layoutParams.topMargin;


                            break;

                        case MotionEvent.ACTION_MOVE:

                            // Direction of the drag from the down point, normalized to 0–360
                            // degrees.
                            float rotation = (float) Math.toDegrees(Math.atan2(lastY - OffsetY, lastX - OffsetX));

                            if (rotation < 0) {
                                rotation = 360 + rotation;
                            }

                            // split the drag into components along the sticker's rotated axes
                            double instantD = Math.sqrt((lastX - OffsetX) * (lastX - OffsetX) + (lastY - OffsetY) * (lastY - OffsetY));
                            // tdistance is the drag along the sticker's own x axis and x is the
                            // drag across it; with rotation 0 and a drag of (30, 40), instantD is
                            // 50, giving 30 and 40, so the width grows by 60, the height by 80,
                            // and the margins drop by 30 and 40, keeping the centre in place.
                            int tdistance = (int) (instantD * (Math.cos(Math.toRadians(rotation - stickerView.getRotation()))));
                            int x = (int) (instantD * (Math.sin(Math.toRadians(rotation - stickerView.getRotation()))));

                            int Swidth = initWidth + tdistance * 2;

                            int Sheight = initHeight + x * 2;

                            // A 150 px minimum per axis; a move that would reach 150 or less
                            // leaves that axis's size and margin unchanged.
                            if (Swidth > 150) {
                                layoutParams.width = Swidth;
                                layoutParams.leftMargin = initLeftMargin - tdistance;
                            }

                            if (Sheight > 150) {
                                layoutParams.height = Sheight;
                                layoutParams.topMargin = initTopMargin - x;
                            }

                            stickerView.setLayoutParams(layoutParams);
                            stickerView.performLongClick();

                            break;

                    }
                }
                return true;

            }

        });

        btn_rotate.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!frozen) {

                    layoutParams = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();

                    parentLayout = (RelativeLayout) getParent();

                    int[] location = new int[2];

                    parentLayout.getLocationOnScreen(location);

                    // Pointer position relative to the parent's on-screen origin, the same
                    // coordinate space as the margins.
                    final int xc = (int) event.getRawX() - location[0];
                    final int yc = (int) event.getRawY() - location[1];

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            stickerView.invalidate();

                            StartAngle = stickerView.getRotation();

                            // Centre of the unrotated layout box, which matches the default centre
                            // pivot that setRotation turns around.
                            centerX = layoutParams.leftMargin + (stickerView.getWidth()) / 2;
                            centerY = layoutParams.topMargin + (stickerView.getHeight()) / 2;


                            OffsetX = xc - centerX;
                            // Y is flipped so that atan2 measures angles counter-clockwise, as in
                            // ordinary math coordinates.
                            OffsetY = centerY - yc;

                            break;

                        case MotionEvent.ACTION_MOVE:

                            int OffsetX2 = xc - centerX;
                            int OffsetY2 = centerY - yc;

                            // angle swept around the centre since the touch went down
                            double a = Math.toDegrees(Math.atan2(OffsetY, OffsetX));
                            double b = Math.toDegrees(Math.atan2(OffsetY2, OffsetX2));

                            // With y flipped, a clockwise finger sweep makes a minus b positive,
                            // matching setRotation's clockwise sense: a down point right of centre
                            // gives a = 0, moving below the centre gives b = -90, so angle is 90;
                            // the cast drops the fractional degrees before normalizing to 0–359.
                            int angle = (int) (a - b);
                            angle = angle < 0 ? angle + 360 : angle;
                            // Result is the start angle plus the sweep, taken modulo 360.
                            stickerView.setRotation((StartAngle + angle) % 360.0F);

                            break;


                    }
                }
                return true;
            }
        });

        btn_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!frozen) {
                    parentLayout = (RelativeLayout) getParent();
                    // Clicks the parent first, then detaches this sticker from it.
                    parentLayout.performClick();
                    parentLayout.removeView(stickerView);
                }
            }
        });


    }

    /**
     * Acts on whichever sticker's handles the statics hold, and needs at least one ClipartView to
     * have been built because the statics start out null.
     */
    public static void hideControls() {
        btn_del.setVisibility(View.GONE);
        btn_rotate.setVisibility(View.GONE);
        btn_scale.setVisibility(View.GONE);
        rectangleView.setVisibility(View.GONE);
    }

    /**
     * Exposes the inner image rather than the whole sticker with its handles.
     */
    public ImageView getImageView() {
        return img_clipart;

    }

    /**
     * Only gates the drag, scale, rotate and delete actions; it neither hides nor shows the
     * handles.
     */
    public void setFreeze(boolean freeze) {
        frozen = freeze;
    }
}
