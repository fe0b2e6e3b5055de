/*
 * Covers MainActivity's permission dialog, menu, exit dialog and push-message handling, and holds
 * the shared helpers and constants the other screen tests import. Clicks are checked through
 * Robolectric's record of started activities, so each assertion consumes one started intent.
 * Cached promoted apps reach the activity through shared preferences, so prefs() must run before
 * the dialog or activity that reads them.
 */
package com.pelvador.cakephotoframe;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Store page prefix; tests append a package name to it to build the expected link.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Two apps in the cached JSON form, each with a name, icon link and package. Index 1 is B,
     * with package com.b, which the tap tests expect.
     */
    static final String APPS = "[{\"name\":\"A\",\"icon_link\":\"x\",\"package\":\"com.a\"},"
            + "{\"name\":\"B\",\"icon_link\":\"y\",\"package\":\"com.b\"}]";

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started activity and renders it as its action, a space, then its data string.
     * Returns null when nothing was started, and missing data prints as null.
     */
    static String next(android.app.Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i == null ? null : i.getAction() + " " + i.getDataString();
    }

    /** Lays the RecyclerView out and returns the item view at position. */
    static View child(RecyclerView rv, int position) {
        // Measures and lays out at exactly 800x800 so that items are bound even in a list inside a
        // dialog that was never laid out. findViewByPosition returns null for a position that does
        // not fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 800);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the item at position with a DOWN and an UP on the RecyclerView. */
    static void tap(RecyclerView rv, int position) {
        View child = child(rv, position);
        // getX and getY include translation, so the centre follows where the item is drawn. UP
        // comes 50 ms after DOWN, making a short tap.
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    /** Job 2: a grant shows nothing; a denial shows a dialog whose Ok asks again and Exit finishes. */
    @Test
    public void deniedPermissionDialogAsksAgainOrExits() {
        MainActivity activity = start();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Request code 5 with a grant must not raise any alert dialog.
        activity.onRequestPermissionsResult(5, perms, new int[]{PERMISSION_GRANTED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A denial shows the dialog. Its positive button must issue a new permission request with
        // the same code, which is checked by identity against the first request.
        activity.onRequestPermissionsResult(5, perms, new int[]{PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(5, again.requestCode);
        activity.onRequestPermissionsResult(5, perms, new int[]{PERMISSION_DENIED});
        // A second denial followed by the negative button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Job 3: every main-menu item starts its intent. */
    @Test
    public void menuItemsStartTheirIntents() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_albums);
        assertEquals(AlbumsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.share_this_app);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text must end with a blank line followed by the store link for this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + STORE + activity.getPackageName()));
        shadow.clickMenuItem(R.id.action_like);
        assertEquals("android.intent.action.VIEW " + STORE + activity.getPackageName(), next(activity));
        shadow.clickMenuItem(R.id.more);
        assertEquals("android.intent.action.VIEW market://search?q=pub:Example+Studio", next(activity));
        shadow.clickMenuItem(R.id.privacy_policy);
        assertEquals("android.intent.action.VIEW https://sites.google.com/view/examplestudio", next(activity));
    }

    /** Job 4: the exit dialog lists cached apps, a tap opens the store page, Cancel closes, Exit finishes. */
    @Test
    public void exitDialogShowsCachedAppsAndButtons() {
        MainActivity activity = start();
        // Malformed JSON in the cache must still let the exit dialog open and let Cancel close it.
        prefs(activity, "[not json");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        // Valid apps are stored before the next back press. Idling lets the grid fill before item
        // 1, B, is tapped.
        prefs(activity, APPS);
        activity.onBackPressed();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.appgrid);
        tap(grid, 1);
        assertEquals("android.intent.action.VIEW " + STORE + "com.b", next(activity));
        dialog.findViewById(R.id.exitImage).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    static void prefs(android.content.Context c, String apps) {
        // Writes under key name in the preferences file named after the package. Mode 0 is
        // private, and commit writes synchronously, so the activity reads the value at once.
        c.getSharedPreferences(c.getPackageName(), 0).edit().putString("name", apps).commit();
    }

    /** Job 5: launch intent (once, not again on recreation), new intent and local broadcast open the store page; topics subscribed. */
    @Test
    public void pushMessageOpensStorePage() {
        // The topic set is shared across tests, so it is cleared to make the checks below reflect
        // only this launch.
        FirebaseMessaging.getInstance().topics.clear();
        // Granting storage permission up front keeps a permission request out of the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("NOTIFICATION_MESSAGE", "com.a");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals("android.intent.action.VIEW " + STORE + "com.a", next(controller.get()));
        // Recreation must not open the store page a second time for the same launch intent.
        controller.recreate();
        MainActivity activity = controller.get();
        assertNull(next(activity));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("INNOVATIVE"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains(activity.getPackageName()));
        // An empty message must start nothing.
        activity.onNewIntent(new Intent().putExtra("NOTIFICATION_MESSAGE", ""));
        assertNull(next(activity));
        activity.onNewIntent(new Intent().putExtra("NOTIFICATION_MESSAGE", "com.b"));
        assertEquals("android.intent.action.VIEW " + STORE + "com.b", next(activity));
        // The broadcast is delivered through the main looper, hence the idle before the started
        // intent is read.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("PUSH_NOTIFICATION").putExtra("NOTIFICATION_MESSAGE", "com.c"));
        idle();
        assertEquals("android.intent.action.VIEW " + STORE + "com.c", next(activity));
    }
}
