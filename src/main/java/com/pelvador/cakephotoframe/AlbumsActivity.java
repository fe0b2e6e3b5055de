/*
 * Lists the app's saved .jpg pictures in a two-column staggered grid, or shows a placeholder image
 * when there are none. onCreate fills a static path list from a folder named after the app inside
 * its external pictures directory, builds the adapter on that list and opens FinalActivity with
 * the tapped path, followed by an ad. The static list, views and adapter let the static
 * updateAlbum drop a path and refresh the grid, and onDestroy releases them. loadInterstitial
 * fills interstitialAd through AdLoadCallback, and the tap handler reads that field.
 */
package com.pelvador.cakephotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.clipart.InterstitialAdListener;
import app.clipart.RecyclerItemTouchListener;
import app.clipart.ShareHelper;
import app.ui.adapter.ImageFileAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.File;
import java.util.ArrayList;

public class AlbumsActivity extends AppCompatActivity {

    public ShareHelper actionHandler;
    public static RecyclerView recyclerView;
    public static ImageView emptyImageView;
    public static ImageFileAdapter adapter;
    /**
     * Static so updateAlbum can reach it without an instance; the adapter holds this same list,
     * and onCreate clears it before refilling.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public String[] fileNames;
    /**
     * Null until AdLoadCallback.onAdLoaded sets it, and set back to null when a load fails.
     */
    public InterstitialAd interstitialAd = null;

    /**
     * Works on the static fields set in onCreate. Any exception is swallowed, so a call before
     * onCreate has run, or after onDestroy has let the fields go, does nothing.
     */
    public static void updateAlbum(String path, boolean deleteFile) {
        try {
            // Removal is by equal string, so the path must match the form built in onCreate,
            // directory plus "/" plus name; a path not in the list removes nothing, but the grid
            // is still refreshed.
            if (deleteFile) {
                imagePaths.remove(path);
            }

            adapter.notifyDataSetChanged();

            // For example, removing the only path leaves size 0, so the grid is hidden and the
            // placeholder image is shown.
            if (imagePaths.size() >= 1) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyImageView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Albums");
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionHandler = new ShareHelper(this);

        recyclerView = findViewById(R.id.card_recycler);
        emptyImageView = findViewById(R.id.image);
        // Clearing first keeps a repeated onCreate, such as after a rotation, from listing each
        // picture twice.
        imagePaths.clear();
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

        String name = getString(R.string.app_name);
        File directory = new File(path + "/" + name);
        // With no such folder the list stays empty and only the placeholder image is shown.
        if (directory.isDirectory()) {
            fileNames = directory.list();
            for (int i = 0; i < fileNames.length; i++) {
                // The match is case-sensitive, so "a.JPG" and "a.png" are skipped; paths keep the
                // order that list() returns.
                if (fileNames[i].endsWith(".jpg"))
                    imagePaths.add(directory.toString() + "/" + fileNames[i]);
            }
        }

        if (imagePaths.size() >= 1) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter receives the same static list that updateAlbum edits.
        adapter = new ImageFileAdapter(this, imagePaths);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView, new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the list the adapter shows, so the two agree as long as
                // each change is followed by a notify, as in updateAlbum.
                String imagePath = imagePaths.get(position);
                Intent finalImage = new Intent(getApplicationContext(), FinalActivity.class);
                finalImage.putExtra("final_image_path", imagePath);
                startActivity(finalImage);

                // The interstitial is shown after FinalActivity is started; StartApp is used when
                // no interstitial has loaded or the last load failed.
                if (interstitialAd != null)
                    interstitialAd.show(AlbumsActivity.this);
                else
                    StartAppAd.showAd(getApplicationContext());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        AdView mAdView = findViewById(R.id.admob);
        mAdView.loadAd(new AdRequest.Builder().build());
        // Whichever result arrives decides which banner is visible: AdMob on success, the StartApp
        // view on failure.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                findViewById(R.id.admob).setVisibility(View.GONE);
                findViewById(R.id.startApp).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded() {
                findViewById(R.id.admob).setVisibility(View.VISIBLE);
                findViewById(R.id.startApp).setVisibility(View.GONE);
            }

        });
        loadInterstitial();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields let this screen's views go, unless a newer albums screen has set them.
        if (recyclerView == findViewById(R.id.card_recycler)) {
            recyclerView = null;
            emptyImageView = null;
            adapter = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.album_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked
                onBackPressed();
                // Up navigation is handled here and returns without reaching the superclass.
                return true;
            case R.id.privacy_policy:
                actionHandler.openWebsite();
                break;
            case R.id.action_like:
                actionHandler.openStoreListing();
                break;
            case R.id.more:
                actionHandler.openMarket();
                break;
            case R.id.share_this_app:
                actionHandler.shareApp();
                break;

        }
        // The other items run their action and then still pass through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The result arrives later in AdLoadCallback, so interstitialAd may still be null when an
        // item is tapped.
        InterstitialAd.load(this, getString(R.string.Interstitial_Ad_id), adRequest, new AdLoadCallback(this));
    }

    /**
     * Keeps its activity, so the full-screen callback it attaches can reach it.
     */
    public static class AdLoadCallback extends InterstitialAdLoadCallback {
        public final AlbumsActivity activity;

        public AdLoadCallback(AlbumsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            activity.interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd object) {
            activity.interstitialAd = object;
            // The full-screen listener receives this callback, which gives it access to the
            // activity.
            activity.interstitialAd.setFullScreenContentCallback(new InterstitialAdListener(this));
        }
    }
}
