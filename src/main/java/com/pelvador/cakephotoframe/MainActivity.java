/*
 * The main screen shows two tabbed pages, titled "Frames" and "More Apps [AD]", in a ViewPager. It
 * also shows a banner that switches between two ad views, and on Android M and later it asks for
 * write access to external storage. Pressing back opens an exit dialog that reads a JSON array of
 * apps from shared preferences and shows them in a two-column grid, with each icon pulsing through
 * the shared zoomAnimation. Firebase topic subscriptions, a local broadcast receiver, and launch
 * or new intents carrying a non-empty NOTIFICATION_MESSAGE all lead to openStoreLink, which opens
 * a Play Store page.
 */
package com.pelvador.cakephotoframe;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.clipart.DismissClickListener;
import app.clipart.RecyclerItemTouchListener;
import app.clipart.ShareHelper;
import app.clipart.ImageSourceFragment;
import app.clipart.ConfirmMainListener;
import app.clipart.ExitClickListener;
import app.clipart.StoreLinkClickListener;
import app.clipart.ExitDialogListener;
import app.clipart.GalleryFragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageSourceFragment framesFragment;
    public FramePagerAdapter pagerAdapter;
    public GalleryFragment moreAppsFragment;
    public ShareHelper menuActions;
    public RecyclerView appGrid;
    /**
     * A single instance, built in onCreate, that the exit grid's adapter starts on every icon it
     * binds, so it must exist before any row is bound.
     */
    public ScaleAnimation zoomAnimation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        menuActions = new ShareHelper(this);
        framesFragment = new ImageSourceFragment();
        moreAppsFragment = new GalleryFragment();

        viewPager = findViewById(R.id.pager);
        pagerAdapter = new FramePagerAdapter(getSupportFragmentManager());
        // Fragments and titles are added in pairs and in the same order, because getPageTitle
        // looks up titles with the same position that getItem uses for fragments.
        pagerAdapter.fragments.add(framesFragment);
        pagerAdapter.titles.add("Frames");
        pagerAdapter.fragments.add(moreAppsFragment);
        pagerAdapter.titles.add("More Apps [AD]");
        // The adapter is attached after both pages are added, so it reports a count of two from
        // the start.
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);

        // initialize the mobile ads SDK
        MobileAds.initialize(getApplicationContext());

        StartAppSDK.init(this, getString(R.string.startapp_app_id), true);

        // Runtime permissions exist only from Android M; on older releases the manifest grants
        // them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        }


        // The animation scales from full size to 90% around the view's centre. With REVERSE and
        // INFINITE repeat, each 300 ms leg shrinks or grows the view, so one full pulse takes 600
        // ms and never ends.
        zoomAnimation = new ScaleAnimation(
                1.0f, 0.9f,
                1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        zoomAnimation.setDuration(300);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setRepeatCount(Animation.INFINITE);
        zoomAnimation.setRepeatMode(Animation.REVERSE);

        AdView adView = findViewById(R.id.admob);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());

        // When loading fails, the AdMob view is hidden and the StartApp view shown; a load does
        // the reverse.
        adView.setAdListener(new AdListener() {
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
        // A recreated activity (after rotation, for example) subscribes and registers again, but
        // does not act on the launch intent a second time.
        setupPushNotifications(savedInstanceState == null ? getIntent() : null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items still fall through to return the superclass result rather than true.
        switch (item.getItemId()) {
            case R.id.action_albums:
                startActivity(new Intent(this, AlbumsActivity.class));
                break;

            case R.id.share_this_app:
                menuActions.shareApp();
                break;

            case R.id.action_like:
                menuActions.openStoreListing();
                break;

            case R.id.more:
                menuActions.openMarket();
                break;

            case R.id.privacy_policy:
                menuActions.openWebsite();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Backed by two parallel lists that the activity fills. getCount reads only fragments, so
     * titles needs at least as many entries, or getPageTitle throws IndexOutOfBoundsException.
     */
    public class FramePagerAdapter extends FragmentPagerAdapter {


        public List<Fragment> fragments = new ArrayList<>();

        public List<String> titles = new ArrayList<>();

        public FramePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }


    /**
     * super is not called, so back never closes the activity directly; leaving goes through the
     * dialog's exit button.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_layout);

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Integer division happens before multiplying, so the remainder is dropped: a width of
        // 1081 gives 1081 / 4 = 270, then 270 * 3 = 810 pixels.
        dialog.getWindow().setLayout(width / 4 * 3, height / 4 * 3);
        dialog.show();

        // The preferences file is named after the package, and the key "name" holds the JSON array
        // of apps. If the key is absent, no adapter is set and the grid stays empty, but the
        // buttons are still wired.
        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        String appsJson = sharedPreferences.getString("name", null);
        if (appsJson != null) {
            try {
                JSONArray apps = new JSONArray(appsJson);
                AppGridAdapter appGridAdapter = new AppGridAdapter(getApplicationContext(), apps);
                appGrid = dialog.findViewById(R.id.appgrid);
                appGrid.setHasFixedSize(true);
                appGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                // The touch listener gets the same apps array as the adapter, so a tapped position
                // refers to the entry that row displays.
                appGrid.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), appGrid, new StoreLinkClickListener(this, apps)));
                appGrid.setAdapter(appGridAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Button cancelButton = dialog.findViewById(R.id.cancelImage);
        Button exitButton = dialog.findViewById(R.id.exitImage);

        exitButton.setOnClickListener(new ExitDialogListener(this, dialog));
        cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the
     * asynchronous request with code 5, which onRequestPermissionsResult matches, and returns
     * false before the user answers.
     */
    public boolean requestStoragePermission() {
        //Checking the permission
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // We Directly Request for Permission
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 5);

            return false;
        } else {
            return true;
        }

    }

    /**
     * The Ok of the denied-permission dialog: asks for the permission again.
     */
    public void proceed() {
        requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array counts as a denial. The dialog cannot be cancelled, so the
        // user must pick Ok or Exit.
        if (requestCode == 5) {
            if (!((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(R.string.storage_permission_msg);
                alertDialogBuilder.setPositiveButton("Ok", new ConfirmMainListener(this));

                alertDialogBuilder.setNegativeButton("Exit", new ExitClickListener(this));
                alertDialogBuilder.show();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        if (getIntent() != null) {
            // Only a non-empty NOTIFICATION_MESSAGE leads on; setupPushNotifications then
            // subscribes and registers again before opening the link.
            if (getIntent().getStringExtra("NOTIFICATION_MESSAGE") != null)
                if (!getIntent().getStringExtra("NOTIFICATION_MESSAGE").equals(""))
                    setupPushNotifications(getIntent());
        }
    }

    /**
     * Each call subscribes to two topics, a fixed one and one named after the package. It then
     * registers a new receiver instance for PUSH_NOTIFICATION broadcasts. Finally it opens the
     * store page if the intent carries a non-empty message; a null intent does only the
     * subscribing and registering.
     */
    public void setupPushNotifications(Intent intent) {
        FirebaseMessaging.getInstance().subscribeToTopic("INNOVATIVE");
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());

        BroadcastReceiver pushReceiver = new BroadcastReceiver() {


            // This intent parameter shadows the outer one, so the broadcast's own extras are the
            // ones forwarded.
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("REGISTRATION_COMPLETE")) {
                    // registration finished, nothing to do

                } else if (intent.getAction().equals("PUSH_NOTIFICATION")) {
                    // new push notification is received
                    forwardIntent(MainActivity.this, intent);
                }
            }
        };

        // register the receiver with the local broadcast manager
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pushReceiver, new IntentFilter("PUSH_NOTIFICATION"));

        if (intent != null) {

            if (intent.getStringExtra("NOTIFICATION_MESSAGE") != null)
                if (!intent.getStringExtra("NOTIFICATION_MESSAGE").equals("")) {
                    openStoreLink(intent);
                }
        }

    }

    /**
     * Static bridge that calls openStoreLink on the given activity instance.
     */
    public static void forwardIntent(MainActivity mainActivity, Intent intent) {
        mainActivity.openStoreLink(intent);
    }

    public final void openStoreLink(Intent intent) {
        // The extra is appended as the id value of the Play Store details address, so a package
        // extra becomes that app's page. A missing extra appends the text null, because Java
        // string concatenation turns null into "null".
        String storeLink = "https://play.google.com/store/apps/details?id=" + intent.getStringExtra("NOTIFICATION_MESSAGE");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);

        browserIntent.setData(Uri.parse(storeLink));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(browserIntent);
    }

    /**
     * Reads each row from the JSONArray only when it is bound, and the item count always equals
     * the array's length.
     */
    public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public JSONArray apps;

        public AppGridAdapter(Context context, JSONArray apps) {
            this.context = context;
            this.apps = apps;
        }

        @Override
        public int getItemCount() {
            return apps.length();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new AppViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_ad_main_exit, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // A row that is not an object, or that lacks icon_link or name, throws
                // JSONException, which is logged. If only name is missing, the icon has already
                // been loaded but the text is not set.
                JSONObject jsonObject = apps.getJSONObject(position);
                AppViewHolder appViewHolder = (AppViewHolder) holder;
                // ic_stub stays visible until Glide finishes loading, or if the load never
                // succeeds.
                Glide.with(context).load(jsonObject.getString("icon_link")).placeholder(R.drawable.ic_stub).into(appViewHolder.appIcon);
                // Every bound icon gets the same animation object defined in onCreate.
                appViewHolder.appIcon.startAnimation(zoomAnimation);
                appViewHolder.appName.setText(jsonObject.getString("name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Finds the name and icon views once per inflated row, so binding does not search the row
         * again.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;

            public AppViewHolder(View itemView) {
                super(itemView);
                appName = itemView.findViewById(R.id.app_name);
                appIcon = itemView.findViewById(R.id.app_icon);
            }
        }
    }
}
