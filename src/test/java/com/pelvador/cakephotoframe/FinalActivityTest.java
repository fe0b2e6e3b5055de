/*
 * Tests the screen that shows a saved picture. writeImage puts a real JPEG into the folder the app
 * saves to, and start() opens the activity on a path. The tests check the image view, the share
 * grid built from package-manager matches, the promoted-app list read from shared preferences, the
 * wallpaper toasts and the delete dialog. Package-manager entries and preferences are set before
 * start(), because the activity reads them while it is created.
 */
package com.pelvador.cakephotoframe;

import static com.pelvador.cakephotoframe.MainScreenTest.APPS;
import static com.pelvador.cakephotoframe.MainScreenTest.STORE;
import static com.pelvador.cakephotoframe.MainScreenTest.child;
import static com.pelvador.cakephotoframe.MainScreenTest.idle;
import static com.pelvador.cakephotoframe.MainScreenTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /** Writes a 40x30 JPEG into the app's Pictures/<app_name> folder. */
    static File writeImage(String name) throws IOException {
        Context c = RuntimeEnvironment.getApplication();
        // Same folder that EditingActivity saves into; mkdirs does nothing when the folder already
        // exists.
        File dir = new File(c.getExternalFilesDir(Environment.DIRECTORY_PICTURES), c.getString(R.string.app_name));
        dir.mkdirs();
        File file = new File(dir, name);
        // Uses desktop ImageIO, so the file holds real JPEG bytes for an all-black 40x30 picture
        // that Android decoding can read back.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * Passes the path under final_image_path, then idles so posted setup work has run.
     */
    private FinalActivity start(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalActivity.class)
                .putExtra("final_image_path", file.getPath());
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Job 17: image, share grid through the FileProvider, promoted apps with install buttons. */
    @Test
    public void showsImageSharesAndPromotedApps() throws Exception {
        File file = writeImage("x.jpg");
        // Caches the two-app list from MainScreenTest, so the promoted grid has entries A and B.
        MainScreenTest.prefs(RuntimeEnvironment.getApplication(), APPS);
        for (String label : new String[]{"Messenger", "WhatsApp Business", "Other", "Facebook", "Instagram"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.packageName = "p." + label.charAt(0);
            info.activityInfo.name = "Share";
            info.activityInfo.nonLocalizedLabel = label;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        }
        FinalActivity activity = start(file);
        assertEquals(40, ((BitmapDrawable) activity.savedImageView.getDrawable()).getBitmap().getWidth());
        ListAdapter share = activity.shareGrid.getAdapter();
        String labels = "";
        for (int i = 0; i < share.getCount(); i++) {
            labels += ((FinalActivity.ShareTarget) share.getItem(i)).label + ",";
        }
        // Of the five matches, only the second, fourth and fifth are kept, in registration order,
        // and a More entry is appended.
        assertEquals("WhatsApp Business,Facebook,Instagram,More,", labels);
        // Position 0 is the p.W target and position 3 is More. Each click starts a chooser that
        // wraps the send intent.
        for (int position : new int[]{0, 3}) {
            share.getView(position, null, activity.shareGrid).findViewById(R.id.shareicon).performClick();
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The stream is a FileProvider content Uri for the file, with the space in the folder
            // name encoded as %20.
            assertEquals("content://com.example.cakephotoframe.provider/pictures/Cake%20Photo%20Frame/x.jpg",
                    send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
            // The named target sets its package, so the send goes straight to p.W; More leaves the
            // package unset for the chooser.
            assertEquals(position == 0 ? "p.W" : null, send.getPackage());
        }
        // child lays out the app grid and returns its second item, app B.
        assertEquals("B", ((TextView) child(activity.appGrid, 1).findViewById(R.id.app_name)).getText().toString());
        child(activity.appGrid, 1).findViewById(R.id.install_button).performClick();
        assertEquals("android.intent.action.VIEW " + STORE + "com.b", next(activity));
        shadowOf(activity).clickMenuItem(R.id.setWallpaper);
        assertEquals("Updated wallpaper successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Job 17: set as wallpaper without a decodable image tells the user instead of crashing. */
    @Test
    public void wallpaperWithoutImageTellsUser() {
        // With invalid data disallowed, the shadow decoder yields no bitmap for the missing file
        // instead of a fake one, so the no-image path runs.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        FinalActivity activity = start(new File("missing.jpg"));
        shadowOf(activity).clickMenuItem(R.id.setWallpaper);
        assertEquals("Unable to set wallpaper.. Please try again..", ShadowToast.getTextOfLatestToast());
    }

    /** Job 17: No keeps the file; Yes deletes it, drops it from the album and closes. */
    @Test
    public void deleteAsksFirst() throws Exception {
        File file = writeImage("x.jpg");
        // Setting up the album first fills its static path list with x.jpg, so the later check
        // shows that the delete removed the entry.
        Robolectric.setupActivity(AlbumsActivity.class);
        FinalActivity activity = start(file);
        shadowOf(activity).clickMenuItem(R.id.delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());
        shadowOf(activity).clickMenuItem(R.id.delete);
        // btn_exit is the confirming button in this dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertFalse(file.exists());
        assertTrue(AlbumsActivity.imagePaths.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
