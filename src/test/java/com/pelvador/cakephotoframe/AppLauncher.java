/*
 * Starts the app-list server and creates MainActivity, then waits until the More Apps grid has an
 * adapter. It prints the title, tab labels, frame count and app names to standard output and
 * asserts nothing.
 */
package com.pelvador.cakephotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import appserver.AppListServer;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches MainActivity under Robolectric with the app-list
 * stand-in up, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppListServer server = AppListServer.start(0, AppListServer.readData());
        server.useAsProxy();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView apps = null;
        // Polls up to 100 times with 50 ms sleeps, about five seconds. Each round idles the main
        // looper so results posted from background work reach the grid.
        for (int i = 0; i < 100 && (apps == null || apps.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            apps = activity.findViewById(R.id.gg1);
            Thread.sleep(50);
        }
        System.out.println("Title: " + activity.getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        }
        GridView frames = activity.findViewById(R.id.gv_image);
        System.out.println("Frames in the grid: " + frames.getAdapter().getCount());
        // Checks for null on every round, so the rest still prints and the server is stopped when
        // the apps never loaded.
        for (int i = 0; apps != null && apps.getAdapter() != null && i < apps.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, from which the name view is
            // read.
            TextView name = apps.getAdapter().getView(i, null, apps).findViewById(R.id.title);
            System.out.println("More Apps: " + name.getText());
        }
        server.stop();
    }
}
