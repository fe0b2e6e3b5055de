/*
 * Runs a photo editor in which a picked photo sits under a chosen frame overlay and can be panned,
 * zoomed and rotated, filtered, and topped with one movable text sticker. The result is saved as a
 * snapshot of the editing layout. onCreate wires every view, and each toolbar button first hides
 * the keyboard and sticker controls and then shows at most one of the three panels: the frame
 * list, the effects list or the text panel. New photos arrive through onActivityResult, which
 * sends the source to CropImageActivity and then decodes the cropped Uri into currentBitmap. State
 * is shared with other classes through the static fields here and through Constants.selectedFrame.
 */
package com.pelvador.cakephotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.clipart.CameraClickListener;
import app.clipart.ClipartView;
import app.clipart.Constants;
import app.clipart.EditCancelClickListener;
import app.clipart.EditDismissClickListener;
import app.clipart.FinishClickListener;
import app.clipart.GalleryClickListener;
import app.clipart.ImageSaver;
import app.clipart.InterstitialLoadCallback;
import app.clipart.PixelCopyCallback;
import app.clipart.RecyclerItemTouchListener;
import app.clipart.ThumbnailLoader;
import app.ui.adapter.FilterAdapter;
import app.ui.adapter.FrameAdapter;
import app.clipart.color.ColorAdapter;
import app.clipart.color.ColorPickerDialog;
import app.clipart.crop.CropOptions;
import app.clipart.crop.CropActivityResult;
import app.clipart.thumbnails.ThumbnailItem;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pelvador.cakephotoframe.cropper.CropImageActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class EditingActivity extends AppCompatActivity implements FilterAdapter.FilterListener {
    public GestureImageView userImage;
    public ImageView imageView, gallery, frames, effects, saveButton;
    public ImageView text;
    public RelativeLayout optionLayout, editingLayout;
    /**
     * These lists are static, so they outlive the instance, and each onCreate reassigns them to
     * the views of the newest layout.
     */
    public static RecyclerView frameGallery, effectsRecyclerView, colorRecyclerView;
    public int windowWidth, windowHeight;
    public RelativeLayout textDialogLayout;
    public TextView userTextView;
    public ProgressDialog progressDialog;
    public ClipartView textSticker;
    public Bitmap textBitmap;
    public Spinner fontSpinner, fontStyleSpinner;
    /**
     * Holds the same display pixel size as windowWidth/windowHeight but in static fields, and it
     * is also passed to ColorAdapter.
     */
    public static int screenWidth, screenHeight;
    /**
     * Starts black and is changed by the color list or the color picker. textStyleOk reads it when
     * painting the sticker bitmap.
     */
    public int textColor = Color.BLACK;
    public Bitmap currentBitmap;
    /**
     * fontIndex indexes Constants.fontFiles. fontStyleIndex is passed as the Typeface style value
     * (0 normal, 1 bold, 2 italic, 3 bold italic), so the order of Constants.fontStyles must
     * follow those values.
     */
    public int fontIndex = 0, fontStyleIndex = 0;
    /**
     * Read only by the request-code 121 branch of onActivityResult, where null leads to an error
     * toast instead of cropping.
     */
    public static File captureFile;
    public File saveDirectory;
    public File savedFile;
    public List<ThumbnailItem> effectList;
    public FilterAdapter effectsAdapter;
    public ColorAdapter colorAdapter;
    public InterstitialAd interstitialAd;
    static {
        // Runs once when the class is first initialized, before any instance exists. If the
        // library cannot be found, the class fails to load with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }
    @Override
    public void onBackPressed() {
        // Back does not leave at once: it opens a confirm dialog, and only its Exit button hands
        // off to FinishClickListener.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);
        // The dialog is 1/1.2 of the screen width, for example 1080 px gives 900 px, and its
        // height wraps the content.
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (windowWidth / 1.2), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        // Because the dialog cannot be cancelled, back presses and outside touches do nothing
        // while it is open, leaving only the two buttons.
        dialog.setCancelable(false);
        TextView titleText = dialog.findViewById(R.id.txt_title);
        titleText.setText("Do you want to exit?");
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);
        cancelButton.setText("Cancel");
        Button exitButton = dialog.findViewById(R.id.btn_exit);
        exitButton.setText("Exit");
        exitButton.setOnClickListener(new FinishClickListener(EditingActivity.this));
        cancelButton.setOnClickListener(new EditCancelClickListener(EditingActivity.this, dialog));
    }

    @SuppressLint({"WrongThread", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);

        userImage = findViewById(R.id.userImage);
        imageView = findViewById(R.id.image);
        gallery = findViewById(R.id.gallery);
        frames = findViewById(R.id.frames);
        effects = findViewById(R.id.effects);
        text = findViewById(R.id.text);
        saveButton = findViewById(R.id.save);
        progressDialog = new ProgressDialog(EditingActivity.this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        windowWidth = metrics.widthPixels;
        windowHeight = metrics.heightPixels;
        editingLayout = findViewById(R.id.relativeLayout);
        optionLayout = findViewById(R.id.optionlayout);
        frameGallery = findViewById(R.id.framegallery);
        effectsRecyclerView = findViewById(R.id.effectsrecyclerView);
        textDialogLayout = findViewById(R.id.textDialogLinear);
        fontSpinner = findViewById(R.id.textfontstyle);
        fontSpinner.setAdapter(new FontNameAdapter());
        // Starts on the second font in Constants.fontFiles rather than the first.
        fontSpinner.setSelection(1);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Loads the typeface from assets on every selection and applies the current style
                // index with it. The position is then stored so that a later style change can
                // rebuild the same font.
                userTextView.setTypeface(Typeface.createFromAsset(getAssets(), Constants.fontFiles[i]), fontStyleIndex);
                fontIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        fontStyleSpinner = findViewById(R.id.textfontstyleboldoritealic);
        fontStyleSpinner.setAdapter(new FontStyleNameAdapter());
        fontStyleSpinner.setSelection(1);
        fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fontStyleIndex = i;
                // Rebuilds the typeface from the stored fontIndex so that changing the style keeps
                // the chosen font.
                userTextView.setTypeface(Typeface.createFromAsset(getAssets(), Constants.fontFiles[fontIndex]), fontStyleIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //THIS TO SHOW AND DISPLAY ALL FRMES IN FRAME LIST
        frameGallery.setHasFixedSize(true);
        // Adapter positions match the indexes of Constants.frameResIds, which the click handler
        // below relies on when it looks up a position.
        FrameAdapter frameAdapter = new FrameAdapter(getApplicationContext(), Constants.frameResIds, windowHeight, windowWidth);
        frameGallery.setAdapter(frameAdapter);
        frameGallery.setHasFixedSize(true);
        // One span with horizontal orientation gives a single scrolling row of frame thumbnails.
        frameGallery.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        frameGallery.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), frameGallery, new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Constants.selectedFrame = position;
                imageView.setImageResource(Constants.frameResIds[Constants.selectedFrame]);
                // Picking a frame closes the list at once, so each choice needs a new tap on the
                // frames button.
                frameGallery.setVisibility(View.GONE);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        //THIS TO SHOW AND DISPLAY ALL FILTERS IN FILTER LIST
        effectsRecyclerView.setHasFixedSize(true);
        effectsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        effectList = new ArrayList<>();
        // The adapter is built over effectList while the list is still empty; the loader thread
        // started next is given this activity.
        effectsAdapter = new FilterAdapter(getApplicationContext(), effectList, this);
        effectsRecyclerView.setAdapter(effectsAdapter);
        new Thread(new ThumbnailLoader(this, null)).start();
        // Builds a folder under the download cache directory named after the app string, and
        // creates it with parents only when it is not already a directory.
        saveDirectory = new File(Environment.getDownloadCacheDirectory().toString() + File.separator + getString(R.string.app_name));
        if (!saveDirectory.isDirectory()) {

            saveDirectory.mkdirs();

        }

        userTextView = findViewById(R.id.userText);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        colorRecyclerView = findViewById(R.id.colorrecyclerview);
        // Position 0 of the color list is not parsed as a color; the click handler opens the free
        // picker for it instead.
        colorAdapter = new ColorAdapter(EditingActivity.this, Constants.colorValues, screenWidth, screenHeight);
        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        colorRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), colorRecyclerView, new RecyclerItemTouchListener.OnItemClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemClick(View view, int position) {
                if (position > 0) {
                    String color = Constants.colorValues[position];
                    // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a few color names and
                    // throws IllegalArgumentException otherwise, so every entry of
                    // Constants.colorValues past index 0 must be in one of those forms.
                    textColor = Color.parseColor(color);
                    userTextView.setTextColor(Color.parseColor(color));
                } else {
                    openColorDialog(view);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Bounds are disabled and the overscroll is zero, so the photo can be dragged partly out
        // of view and zoomed up to twice past its fit size. It starts centred, fitted inside the
        // view.
        userImage.getController().getSettings()
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setRotationEnabled(true)
                .disableBounds()
                .setRestrictRotation(false)
                .setOverscrollDistance(0, 0)
                .setOverzoomFactor(2f)
                .setFillViewport(false)
                .setFitMethod(Settings.Fit.INSIDE)
                .setGravity(Gravity.CENTER);
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (ClipartView.rectangleView != null) {
                    ClipartView.hideControls();
                }
                frameGallery.setVisibility(View.GONE);
                effectsRecyclerView.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
            }
        });
        // Returning false leaves the touch unconsumed, so the view's own gesture and click
        // handling still receive it after the panels are closed.
        userImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                if (ClipartView.rectangleView != null) {
                    ClipartView.hideControls();
                }
                frameGallery.setVisibility(View.GONE);
                effectsRecyclerView.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                return false;
            }
        });
        // Shows the frame remembered in Constants.selectedFrame before any photo is loaded.
        imageView.setImageResource(Constants.frameResIds[Constants.selectedFrame]);
        try {
            currentBitmap = null;
            // ImageDecoder is used on API 28 and above; older versions fall back to
            // MediaStore.Images.Media.getBitmap for the same Uri. If decoding throws IOException,
            // only the stack trace is printed and userImage stays without a photo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currentBitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(this.getContentResolver(), Constants.defaultImageUri));
            } else {
                currentBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Constants.defaultImageUri);
            }

            userImage.setImageBitmap(currentBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (ClipartView.rectangleView != null) {
                    ClipartView.hideControls();
                }
                //THIS TO SHOW AN OPTION DIALOG TO PICK CAMERA OR GALLERY
                final Dialog dialog = new Dialog(EditingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.opencaremagarllerylayout);
                // The dialog is 3/4 of the width wide and width/2.5 tall; for a 1080 px screen
                // that gives 810 by 432 px, and each option row below is width/3 = 360 px tall.
                Objects.requireNonNull(dialog.getWindow()).setLayout(windowWidth / 4 * 3, (int) ((double) windowWidth / 2.5));
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
                dialog.show();
                dialog.setCancelable(false);
                ///TO OPEN CAMERA
                LinearLayout ll_openCamera = dialog.findViewById(R.id.OpenCamera);
                ll_openCamera.getLayoutParams().height = windowWidth / 3;
                LinearLayout ll_opengallery = dialog.findViewById(R.id.OpenGallery);
                ll_opengallery.getLayoutParams().height = windowWidth / 3;
                // All three choices, cancel, camera and gallery, are handled by helper listeners
                // that receive this activity and the dialog.
                dialog.findViewById(R.id.cancelimagegall).setOnClickListener(new EditDismissClickListener(EditingActivity.this, dialog));

                ll_openCamera.setOnClickListener(new CameraClickListener(EditingActivity.this, dialog));
                ll_opengallery.setOnClickListener(new GalleryClickListener(EditingActivity.this, dialog));
                frameGallery.setVisibility(View.GONE);
                effectsRecyclerView.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
            }
        });
        frames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (ClipartView.rectangleView != null) {
                    ClipartView.hideControls();
                }
                frameGallery.setVisibility(View.VISIBLE);
                effectsRecyclerView.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
            }
        });
        effects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (ClipartView.rectangleView != null) {
                    ClipartView.hideControls();
                }
                frameGallery.setVisibility(View.GONE);
                effectsRecyclerView.setVisibility(View.VISIBLE);
                textDialogLayout.setVisibility(View.GONE);
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (ClipartView.rectangleView != null) {
                    ClipartView.hideControls();
                }
                frameGallery.setVisibility(View.GONE);
                effectsRecyclerView.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.VISIBLE);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (ClipartView.rectangleView != null) {
                    ClipartView.hideControls();
                }
                frameGallery.setVisibility(View.GONE);
                effectsRecyclerView.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                // The spinner dialog cannot be cancelled, so it stays up until other code
                // dismisses it.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing Image");
                progressDialog.show();
                // The Handler is created on the main thread and so posts to the main looper. The
                // timer task, with zero delay, runs on the timer's own thread and hands the work
                // back through this handler, so the capture runs in a later main-thread message,
                // after this click's visibility changes and the dialog request.
                final Handler handler = new Handler();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer runs this one task, so its thread is ended here.
                        timer.cancel();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String appName = "Image-";
                                // The name follows the pattern Image-ddMMyy_HHmmss.jpg, so it
                                // changes once per second and two saves within the same second get
                                // the same name.
                                String imageFileName = appName + new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar.getInstance().getTime()) + ".jpg";
                                File path = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));

                                if (!path.exists()) {
                                    if (!path.mkdirs()) {
                                        Toast.makeText(getApplicationContext(), "Unable to create directory.. Please try again..", Toast.LENGTH_LONG).show();
                                    }
                                }
                                String pathToFile = path.getPath() + File.separator + imageFileName;
                                savedFile = new File(pathToFile);
                                // Any existing file with this name is deleted first, so a save
                                // within the same second replaces the earlier one.
                                if (savedFile.exists()) {
                                    savedFile.delete();
                                }
                                View fullView = editingLayout;
                                ImageSaver imageSaver = new ImageSaver(EditingActivity.this);
                                // On API 26 and above, PixelCopy copies what the window has
                                // already drawn. The rect is in window coordinates taken from
                                // getLocationInWindow, and the result goes to PixelCopyCallback on
                                // the main looper with the same bitmap and saver.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // Higher Android SDK version number use PixelCopy object.
                                    Bitmap bitmap1 = Bitmap.createBitmap(fullView.getWidth(), fullView.getHeight(), Bitmap.Config.ARGB_8888);
                                    int[] location = new int[2];
                                    fullView.getLocationInWindow(location);
                                    Rect rect = new Rect(location[0], location[1], location[0] + fullView.getWidth(), location[1] + fullView.getHeight());
                                    PixelCopy.request(getWindow(), rect, bitmap1, new PixelCopyCallback(imageSaver, bitmap1), new Handler(Looper.getMainLooper()));
                                } else {
                                    // Old Version.
                                    Bitmap bitmap1 = Bitmap.createBitmap(fullView.getWidth(), fullView.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap1);
                                    // Below API 26 the layout is drawn in software onto the bitmap
                                    // after its bounds are set to start at (0,0) with its current
                                    // size, and the result is handed straight to ImageSaver.
                                    fullView.layout(0, 0, fullView.getWidth(), fullView.getHeight());
                                    fullView.draw(canvas);
                                    imageSaver.save(bitmap1);
                                }
                            }
                        });
                    }
                }, 0);
            }
        });
    // The interstitial ad request is made once per onCreate, and its outcome goes to
    // InterstitialLoadCallback, which is given this activity.
    AdRequest adRequest=new AdRequest.Builder().build();
    InterstitialAd.load(this,getString(R.string.Interstitial_Ad_id),adRequest, new InterstitialLoadCallback(this));
    }

    /**
     * Supplies the font spinner with one row per entry of Constants.fontFiles, each row's sample
     * text drawn in that font.
     */
    public class FontNameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Constants.fontFiles.length;
        }

        @Override
        public Object getItem(int i) {
            return Constants.fontFiles[i];
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so the spinner's selection depends only on positions.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a fresh row on each call without reusing the passed-in view, and loads the
            // typeface from assets on each call as well.
            view = inflater.inflate(R.layout.fonstylelayout, viewGroup, false);
            TextView fontstyle = view.findViewById(R.id.fontstyle);
            fontstyle.setTypeface(Typeface.createFromAsset(getAssets(), Constants.fontFiles[i]));
            return view;
        }
    }

    /**
     * Supplies the style spinner with the names in Constants.fontStyles using the same row layout;
     * its positions are used directly as Typeface style values.
     */
    public class FontStyleNameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Constants.fontStyles.length;
        }

        @Override
        public Object getItem(int i) {
            return Constants.fontStyles[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fonstylelayout, viewGroup, false);
            TextView fontstyle = view.findViewById(R.id.fontstyle);
            fontstyle.setText(Constants.fontStyles[i]);
            return view;
        }
    }

    /**
     * Takes a View so it fits a layout click handler, and only hides the text panel, leaving any
     * existing sticker as it is.
     */
    public void textStyleCancel(View view) {
        textDialogLayout.setVisibility(View.GONE);
    }

    /**
     * Renders the typed text into a bitmap and places it as the single ClipartView sticker,
     * replacing any earlier sticker.
     */
    public void textStyleOk(View view) {
        String text = userTextView.getText().toString();
        if (text.length() == 0) {
            // Empty input falls back to the textstyltext string resource, so the bitmap below is
            // never built from an empty string.
            text = getApplicationContext().getString(R.string.textstyltext);
        }
        // Get text dimensions
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is a fixed 45 px; the font comes from userTextView's current typeface, and
        // the color comes from textColor rather than the text view.
        textPaint.setTextSize(45);
        textPaint.setColor(textColor);
        textPaint.setTypeface(userTextView.getTypeface());
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Drawing at y = baseline puts the tallest glyph tops at row 0. For example, with ascent
        // -42 and descent 11 the height is (int)(42 + 11 + 0.5) = 53 px, and the width is the
        // measured advance rounded.
        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, baseline, textPaint);
        textBitmap = bitmap;
        // Removes the previous sticker so that only one text sticker exists. Any exception, such
        // as on the first call when there is no sticker yet, is ignored.
        try {
            editingLayout.removeViewInLayout(textSticker);
        } catch (Exception e) {
        }
        // The sticker is built from the application context and added last, so it draws above the
        // photo and the frame in editingLayout.
        textSticker = new ClipartView(getApplicationContext(), textBitmap);
        editingLayout.addView(textSticker);
        textDialogLayout.setVisibility(View.GONE);


    }

    /**
     * Opens the picker preset to the current textColor. A picked color updates both the stored
     * color and the text view, so the next textStyleOk uses it.
     */
    public void openColorDialog(View view) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(EditingActivity.this, textColor, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorPicked(int color) {
                textColor = color;
                userTextView.setTextColor(color);
            }
        });
        colorPickerDialog.show();
    }

    /**
     * Decodes an asset image in two passes, reading only its size first and then choosing a
     * power-of-two inSampleSize so that the decoded image stays at least reqWidth by reqHeight.
     * Returns null if opening or reading the asset throws IOException.
     */
    public static Bitmap decodeAssetBitmap(Context context, String imageFile, int reqWidth,
                                           int reqHeight) {
        AssetManager assmngr = context.getAssets();
        Bitmap bitmap = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream s = assmngr.open(imageFile);
            BitmapFactory.decodeStream(s, null, options);
            s.close();
            // The stream is reopened because the bounds-only decode has already read the first
            // one.
            s = assmngr.open(imageFile);
            // Calculate inSampleSize
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;
            // For example, a 4000x3000 image with a request of 1000x1000 has halves 2000x1500.
            // Size 2 passes the test (1000 >= 1000 and 750 < 1000 ends the loop), so inSampleSize
            // is 2 and the result is about 2000x1500.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(s, null, options);
            s.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    public Uri imageUri;

    //ITS FOR OPEN CAMERA OR GALLERY.. IF USER SELECT CAM ITS RETURN CAPTURED IAMGE PATH OR IF GALLERY IS RETURN SELEECTED IMAGE PATH...

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 121 with RESULT_OK expects captureFile to have been set before the launch;
        // its file Uri becomes the crop source.
        if (requestCode == 121 && resultCode == Activity.RESULT_OK) { // if we are here, everything proccessed success.
            if (captureFile == null) {
                Toast.makeText(getApplicationContext(), "Error.. While Capturing Image.", Toast.LENGTH_LONG).show();

            } else {
                Uri imageUri = Uri.fromFile(captureFile);
                Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
                CropOptions cropOptions = new CropOptions();
                // validate runs before the title is set, so the title is assigned after the
                // options have been checked.
                cropOptions.validate();
                cropOptions.activityTitle = "Crop";

                Bundle bundle = new Bundle();
                // CropImageActivity reads the source and the options from one bundle under these
                // keys, and it is started with request code 203, which the last branch handles.
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(intent, 203);
            }

        } else if (requestCode == 212 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Toast.makeText(getApplicationContext(), "Error.. While reading Image.", Toast.LENGTH_LONG).show();

            } else {
                try {
                    Uri image = data.getData();

                    Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
                    CropOptions cropOptions = new CropOptions();
                    cropOptions.validate();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", image);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    startActivityForResult(intent, 203);


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } else if (requestCode == 203) {
            CropActivityResult result = null;
            if (data != null) {
                result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            if (resultCode == RESULT_OK) {
                try {
                    currentBitmap = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // The cropped Uri is decoded the same way as the default image in
                        // onCreate, by API level, and replaces the shown photo. Other result
                        // codes, apart from a crop error, change nothing.
                        currentBitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(this.getContentResolver(), result.cropped));
                    } else {
                        currentBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.cropped);
                    }

                    userImage.setImageBitmap(currentBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else if (resultCode == CropImageActivity.RESULT_ERROR && result != null) {
                Toast.makeText(getApplicationContext(), "Cropping failed: " + result.error, Toast.LENGTH_LONG).show();
            }
        }
    }

    //HIDE KEYBOARD USING THIS
    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        // Does nothing when no view has focus; otherwise it closes the soft keyboard for the
        // focused view's window with no extra flags.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
