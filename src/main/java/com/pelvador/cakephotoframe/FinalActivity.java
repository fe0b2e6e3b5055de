/*
 * Shows a saved image whose path arrives in the "final_image_path" intent extra, and offers ways
 * to share it, set it as wallpaper or delete it. onCreate decodes the file once into the bitmap
 * field and records the screen size, and the options menu later reuses both for the delete dialog
 * width and the wallpaper scaling. A share grid lists up to three installed apps whose labels
 * match Constants.shareAppNames, plus a final "More" entry. A second list shows app entries read
 * as a JSON array from shared preferences. An AdMob banner swaps visibility with a fallback view
 * depending on whether it loads.
 */
package com.pelvador.cakephotoframe;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.clipart.Constants;
import app.clipart.DeleteClickListener;
import app.clipart.FinalCancelClickListener;
import app.clipart.ShareHelper;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinalActivity extends AppCompatActivity {
    /**
     * Created in onCreate; the store, market, share-app and website menu items all delegate to it.
     */
    public ShareHelper shareActions;
    /**
     * File path taken from the intent. It is used to decode the preview, to build the file URI for
     * older wallpaper handling, and to build the FileProvider URI when sharing.
     */
    public String imagePath;
    /**
     * Stays null when the file is missing or can't be decoded. The wallpaper branch for newer
     * platforms checks for this before using it.
     */
    public Bitmap bitmap;
    public ImageView savedImageView;
    public RelativeLayout imageLayout;
    /**
     * Pixel dimensions of the default display, filled in onCreate. The menu handlers size the
     * dialog and the wallpaper from them, so they rely on onCreate having run first.
     */
    public int screenWidth;
    public int screenHeight;
    public GridView shareGrid;
    public RecyclerView appGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Save Image");
        actionBar.setDisplayHomeAsUpEnabled(true);

        shareActions = new ShareHelper(this);

        imageLayout = findViewById(R.id.image_layout);
        shareGrid = findViewById(R.id.share_grid);
        // getExtras() returns null when the intent carries no extras, so launching without the
        // path bundle throws a NullPointerException here.
        imagePath = getIntent().getExtras().getString("final_image_path");

        savedImageView = findViewById(R.id.saved_image);
        // decodeFile returns null rather than throwing for an unreadable file, so the null check
        // below leaves the preview empty in that case.
        bitmap = BitmapFactory.decodeFile(imagePath);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The preview area is sized from the screen: for a 1080x1920 display the layout is 1920 /
        // 2.5 = 768 px tall and the image view is 1080 / 2 = 540 px wide.
        imageLayout.getLayoutParams().height = (int) (screenHeight / 2.5);
        savedImageView.getLayoutParams().width = screenWidth / 2;
        if (bitmap != null) {
            savedImageView.setImageBitmap(bitmap);
        }

        // Probe intent used only to discover which installed apps accept shared images.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/nscrollimage1");
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

        ArrayList<ShareTarget> targets = new ArrayList<ShareTarget>();

        // Pick at most three installed apps whose labels match the preferred share app names.
        for (int i = 0; i < Constants.shareAppNames.size(); i++) {
            // Skips the remaining names once three targets are collected. The check inside the
            // inner loop breaks out of it as soon as the limit is hit mid-scan.
            if (targets.size() < 3) {
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase().startsWith(Constants.shareAppNames.get(i).toLowerCase())) {
                        ShareTarget temp = new ShareTarget();
                        temp.label = "" + info.activityInfo.loadLabel(getPackageManager()).toString();
                        temp.packageName = "" + info.activityInfo.packageName;
                        temp.icon = info.activityInfo.loadIcon(getApplicationContext().getPackageManager());
                        if (targets.size() < 3) {
                            targets.add(temp);
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        // "More" is always appended last with no packageName, so the grid holds one to four
        // entries. ShareAdapter's click handler identifies it purely by being in the last
        // position.
        ShareTarget temp = new ShareTarget();
        temp.label = "More";
        temp.icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sharemore);
        targets.add(temp);

        shareGrid.setAdapter(new ShareAdapter(getApplicationContext(), targets));

        // The preferences file is named after the package. Key "name" must hold a JSON array
        // string. If the key is absent, the app list is never set up and appGrid stays null. If
        // the JSON is malformed, the exception is only logged.
        SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        String response = prefs.getString("name", null);
        if (response != null) {
            try {
                JSONArray apps = new JSONArray(response);
                AppGridAdapter appGridAdapter = new AppGridAdapter(getApplicationContext(), apps);
                appGrid = findViewById(R.id.appgrid);
                appGrid.setHasFixedSize(true);
                // A staggered grid with a single vertical span lays the items out as a plain
                // vertical list. Turning off nested scrolling stops the list from handling nested
                // scroll gestures itself.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                appGrid.setLayoutManager(layoutManager);
                appGrid.setNestedScrollingEnabled(false);
                appGrid.setAdapter(appGridAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final AdView adview = findViewById(R.id.admob);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Whichever callback fires decides which of the two banner views is visible. Until then
        // both keep their layout-defined visibility.
        adview.loadAd(adRequest);
        adview.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                findViewById(R.id.admob).setVisibility(View.VISIBLE);
                findViewById(R.id.startApp).setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Show the fallback banner instead of the AdMob one.
                findViewById(R.id.admob).setVisibility(View.GONE);
                findViewById(R.id.startApp).setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled id except home breaks out of the switch and still reaches the super call
        // at the end. Home returns true directly.
        int id = item.getItemId();

        switch (id) {
            case R.id.delete: {
                // Confirmation dialog sized to screen width / 1.2 (1080 px gives 900 px) with
                // wrapped height. Because it is not cancelable, only its two buttons can close it.
                final Dialog d = new Dialog(FinalActivity.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_title);
                Window window = d.getWindow();
                window.setLayout((int) ((double) screenWidth / 1.2),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                d.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
                d.show();
                d.setCancelable(false);
                TextView tv = d.findViewById(R.id.txt_title);
                    tv.setText("Do you want to delete?");
                Button cancel = d.findViewById(R.id.btn_cancel);
                cancel.setText("No");
                Button ok = d.findViewById(R.id.btn_exit);
                ok.setText("Yes");
                // The delete listener receives the activity. The cancel listener receives both the
                // activity and this dialog.
                ok.setOnClickListener(new DeleteClickListener(FinalActivity.this));
                cancel.setOnClickListener(new FinalCancelClickListener(FinalActivity.this, d));
            }
            break;
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_albums:
                Intent albums = new Intent(FinalActivity.this,AlbumsActivity.class);
                startActivity(albums);
                break;
            case R.id.action_like:
                shareActions.openStoreListing();
                break;
            case R.id.more:
                shareActions.openMarket();
                break;
            case R.id.share_this_app:
                shareActions.shareApp();
                break;
            case R.id.privacy_policy:
                shareActions.openWebsite();
                break;
            case R.id.setWallpaper:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                    intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
                    intent.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(intent, "Set as"));
                } else if (bitmap == null) {
                    // The saved file is missing or could not be decoded, so there is nothing to set.
                    Toast.makeText(getApplicationContext(), "Unable to set wallpaper.. Please try again..", Toast.LENGTH_LONG).show();
                } else {
                    WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        // Scales to 10 px less than the screen in each dimension with filtering,
                        // for example 1080x1920 becomes 1070x1910. An IOException is only logged,
                        // and no failure toast is shown.
                        myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(bitmap, screenWidth - 10, screenHeight - 10, true));
                        Toast.makeText(getApplicationContext(), "Updated wallpaper successfully", Toast.LENGTH_LONG).show();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Plain holder for one share-grid entry. packageName stays null for the "More" entry.
     */
    public class ShareTarget {
        public String label;
        public String packageName;
        public Drawable icon;
    }

    /**
     * Backs the share GridView from the targets list built in onCreate. The position in that list
     * also decides the click behavior.
     */
    public class ShareAdapter extends BaseAdapter {

        public ArrayList<ShareTarget> targets;
        public LayoutInflater inflater;

        @SuppressLint("WrongConstant")
        public ShareAdapter(Context context, ArrayList<ShareTarget> targets) {
            super();
            this.targets = targets;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public Object getItem(int position) {
            return targets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call and ignores convertView, so no row views are
            // recycled.
            View v = inflater.inflate(R.layout.item_layout, null);

            ImageView iconView = v.findViewById(R.id.shareicon);
            TextView labelView = v.findViewById(R.id.appnametv);

            iconView.setImageDrawable(targets.get(position).icon);
            labelView.setText(targets.get(position).label);
            // Only an exact, case-insensitive match between a label and a preferred name takes the
            // color at the same index in Constants.shareAppColors. That list must therefore line
            // up index by index with shareAppNames. Labels that matched only by prefix keep the
            // layout's default color.
            for (int i = 0; i < Constants.shareAppNames.size(); i++) {
                if (targets.get(position).label.equalsIgnoreCase(Constants.shareAppNames.get(i))) {
                    labelView.setTextColor(Color.parseColor(Constants.shareAppColors.get(i)));
                    break;
                }
            }

            iconView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Store link for this app's own package, attached as EXTRA_TEXT alongside the
                    // image in both branches.
                    String link = "https://play.google.com/store/apps/details?id=" + getPackageName();

                    try {
                        Intent shareIntent;
                        // The last entry is "More": open the full chooser without a target package.
                        if (position == targets.size() - 1) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(FinalActivity.this,
                                            "com.example.cakephotoframe.provider",
                                            new File(imagePath)));
                            String extra_text = "Try this app : " + link;
                            shareIntent.putExtra(Intent.EXTRA_TEXT, extra_text);
                            FinalActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Image using " + targets.get(position).label));

                        } else {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(FinalActivity.this,
                                            "com.example.cakephotoframe.provider", new File(imagePath)));
                            String extra_text = "Try this app : " + link;
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, extra_text);
                            // Restricting the intent to the target's package makes the chooser
                            // offer only that app.
                            shareIntent.setPackage(targets.get(position).packageName);
                            FinalActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Image using " + targets.get(position).label));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            return v;
        }

    }

    /**
     * Binds each object of the JSON array to one row, alternating between two layouts. Every
     * object is read for the keys "icon_link", "name" and "package".
     */
    public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public JSONArray jsonArray;

        public AppGridAdapter(Context context, JSONArray jsonArray) {
            this.context = context;
            this.jsonArray = jsonArray;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // getItemViewType only ever returns 0 or 2, so the trailing null return is not reached
            // for positions this adapter reports.
            switch (i) {
                case 0: {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_1, viewGroup, false);
                    return new EvenAppHolder(view);
                }

                case 2: {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_2, viewGroup, false);
                    return new OddAppHolder(view);
                }
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The type is recomputed from the position so the cast below matches the holder
            // created for it. For example, position 3 gives 3 % 2 = 1, times 2 = 2, which selects
            // OddAppHolder and layout_2.
            int type = getItemViewType(i);
            try {
                // A missing object or key throws JSONException, which is caught at the end of the
                // method. The row is then left bound only up to the step that failed.
                final JSONObject appObject = jsonArray.getJSONObject(i);
                switch (type) {
                    case 0: {
                        EvenAppHolder appHolder = (EvenAppHolder) viewHolder;
                        // Glide shows ic_stub while the remote icon loads. The same "name" value
                        // fills both the name and label views.
                        Glide.with(context).load(appObject.getString("icon_link")).placeholder(R.drawable.ic_stub).into(appHolder.iconView);
                        appHolder.nameView.setText(appObject.getString("name"));
                        appHolder.labelView.setText(appObject.getString("name"));
                        appHolder.installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The package is read when the button is clicked, not at bind
                                    // time, so a missing "package" key only surfaces then and is
                                    // just logged.
                                    String packageName = appObject.getString("package");
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                    startActivity(goToMarket);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    }

                    // Identical binding to case 0; only the holder type and its layout differ.
                    case 2: {
                        OddAppHolder appHolder = (OddAppHolder) viewHolder;
                        Glide.with(context).load(appObject.getString("icon_link")).placeholder(R.drawable.ic_stub).into(appHolder.iconView);
                        appHolder.nameView.setText(appObject.getString("name"));
                        appHolder.labelView.setText(appObject.getString("name"));
                        appHolder.installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    String packageName = appObject.getString("package");
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                    startActivity(goToMarket);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    }
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        // Even rows use view type 0, odd rows use view type 2.
        @Override
        public int getItemViewType(int position) {
            // Doubling the parity yields exactly the two values used as case labels in
            // onCreateViewHolder and onBindViewHolder. Returning anything else there would produce
            // a null holder.
            int val = position % 2;
            return val * 2;
        }


        @Override
        public int getItemCount() {
            // The row count follows the array length, so an empty array shows no rows.
            return jsonArray.length();
        }

        /**
         * Both holder classes look up the same view ids, so layout_1 and layout_2 must each define
         * app_name, app_label, app_icon and install_button. Otherwise the fields are null when
         * binding.
         */
        public class OddAppHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView labelView;
            public ImageView iconView;
            public Button installButton;

            public OddAppHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.app_name);
                labelView = itemView.findViewById(R.id.app_label);
                iconView = itemView.findViewById(R.id.app_icon);
                installButton = itemView.findViewById(R.id.install_button);
            }
        }

        public class EvenAppHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView labelView;
            public ImageView iconView;
            public Button installButton;

            public EvenAppHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.app_name);
                labelView = itemView.findViewById(R.id.app_label);
                iconView = itemView.findViewById(R.id.app_icon);
                installButton = itemView.findViewById(R.id.install_button);
            }
        }

    }
}
