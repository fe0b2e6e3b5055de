/*
 * Drives AlbumsActivity and FinalActivity under Robolectric. It borrows MainScreenTest helpers for
 * idling, tapping and reading started intents, and uses FinalActivityTest.writeImage to put JPEG
 * files where the album looks. The album's path list, its list view and the ad counter are static,
 * so assertions read them straight after setup. The ad count is compared against a baseline taken
 * within the same test.
 */
package com.pelvador.cakephotoframe;

import static com.pelvador.cakephotoframe.FinalActivityTest.writeImage;
import static com.pelvador.cakephotoframe.MainScreenTest.idle;
import static com.pelvador.cakephotoframe.MainScreenTest.STORE;
import static com.pelvador.cakephotoframe.MainScreenTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.startapp.sdk.adsbase.StartAppAd;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

    /**
     * Sets up a fresh AlbumsActivity and idles the main looper, so work posted during creation has
     * run before the caller asserts.
     */
    private AlbumsActivity start() {
        AlbumsActivity activity = Robolectric.setupActivity(AlbumsActivity.class);
        idle();
        return activity;
    }

    /** Job 18: empty state, only .jpg listed, a tap opens FinalActivity and asks StartApp for an ad. */
    @Test
    public void listsJpgsAndTapOpensFinal() throws Exception {
        // Runs before any image is written, so the empty-state view is expected to be visible.
        assertEquals(View.VISIBLE, start().findViewById(R.id.image).getVisibility());
        File jpg = writeImage("a.jpg");
        writeImage("b.png");
        AlbumsActivity activity = start();
        // A second activity is started after writing a.jpg and b.png. The static path list must
        // then hold only the .jpg path, so the png is expected to be left out.
        assertEquals(Collections.singletonList(jpg.getPath()), AlbumsActivity.imagePaths);
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());
        // Baseline taken just before the tap, because the counter is static and earlier work may
        // already have raised it.
        int shown = StartAppAd.shownCount;
        MainScreenTest.tap(AlbumsActivity.recyclerView, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(jpg.getPath(), intent.getStringExtra("final_image_path"));
        // One tap must raise the ad counter by exactly one.
        assertEquals(shown + 1, StartAppAd.shownCount);
    }

    /** Job 3: the Albums and Final menus start the same links as the main menu. */
    @Test
    public void albumsAndFinalMenusStartLinks() {
        // The image path names no existing file; the menus are expected to work regardless.
        Activity finalActivity = Robolectric.buildActivity(FinalActivity.class,
                new Intent().putExtra("final_image_path", "none.jpg")).setup().get();
        shadowOf(finalActivity).clickMenuItem(R.id.action_albums);
        assertEquals(AlbumsActivity.class.getName(), shadowOf(finalActivity).getNextStartedActivity().getComponent().getClassName());
        for (Activity activity : new Activity[]{start(), finalActivity}) {
            shadowOf(activity).clickMenuItem(R.id.action_like);
            assertEquals("android.intent.action.VIEW " + STORE + activity.getPackageName(), next(activity));
            shadowOf(activity).clickMenuItem(R.id.more);
            assertEquals("android.intent.action.VIEW market://search?q=pub:Example+Studio", next(activity));
            shadowOf(activity).clickMenuItem(R.id.privacy_policy);
            assertEquals("android.intent.action.VIEW https://sites.google.com/view/examplestudio", next(activity));
            shadowOf(activity).clickMenuItem(R.id.share_this_app);
            // The share chooser carries no data, so next() renders its data part as null.
            assertEquals(Intent.ACTION_CHOOSER + " null", next(activity));
        }
    }
}
