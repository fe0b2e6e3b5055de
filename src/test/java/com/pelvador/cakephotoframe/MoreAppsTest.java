/*
 * Drives the more-apps gallery of MainActivity under Robolectric against a local AppListServer
 * that the app reaches as its HTTP proxy. The first start call in a test starts the server; later
 * calls in the same test reuse it, so their json argument is ignored, and each call launches a
 * fresh MainActivity and returns its moreAppsFragment. Because waitFor sleeps between idle calls,
 * the fetch gets real time to finish before the grid, spinner and request count are checked. The
 * @After hook stops the server and clears the proxy properties so no later test routes HTTP to a
 * closed port.
 */
package com.pelvador.cakephotoframe;

import static com.pelvador.cakephotoframe.MainScreenTest.APPS;
import static com.pelvador.cakephotoframe.MainScreenTest.STORE;
import static com.pelvador.cakephotoframe.MainScreenTest.idle;
import static com.pelvador.cakephotoframe.MainScreenTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.clipart.GalleryFragment;
import appserver.AppListServer;

import java.text.DateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Null at the start of every test, since JUnit builds a new instance per test method; the
     * first start call fills it.
     */
    private AppListServer server;

    @After
    public void stopServer() {
        // Assumes start ran in this test; with server still null this throws NullPointerException.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private GalleryFragment start(String json) throws Exception {
        // AppListServer.start calls json.getBytes, so start(null) only works once a server already
        // exists in this test.
        if (server == null) {
            server = AppListServer.start(0, json);
            server.useAsProxy();
        }
        GalleryFragment fragment = Robolectric.setupActivity(MainActivity.class).moreAppsFragment;
        idle();
        return fragment;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds; on timeout it returns quietly and leaves
        // the failure to the assertions that follow.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static String title(ListAdapter adapter, int position) {
        // Inflates a fresh item view for the position, with no convertView and no parent, and
        // reads its title text.
        return ((TextView) adapter.getView(position, null, null).findViewById(R.id.title)).getText().toString();
    }

    private static int spinner(GalleryFragment fragment) {
        return fragment.getView().findViewById(R.id.progress_view).getVisibility();
    }

    /** Job 7: the fetched list is shown and cached for the day; a tap opens the store page. */
    @Test
    public void fetchedListShownCachedAndTappable() throws Exception {
        GalleryFragment fragment = start("{\"apps\":" + APPS + "}");
        waitFor(() -> fragment.gridView.getAdapter() != null);
        ListAdapter adapter = fragment.gridView.getAdapter();
        assertEquals("AB", title(adapter, 0) + title(adapter, 1));
        assertEquals(View.GONE, spinner(fragment));
        // Mode 0 is MODE_PRIVATE; the cache lives in the preferences file named after the package.
        SharedPreferences prefs = fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), 0);
        // The Date key must hold today's date formatted with the default DateFormat date instance.
        assertEquals(DateFormat.getDateInstance().format(new Date()), prefs.getString("Date", null));
        // Comparing through JSONArray.toString means the stored text must equal the compact
        // serialisation of APPS, whatever whitespace APPS has.
        assertEquals(new JSONArray(APPS).toString(), prefs.getString("name", null));
        fragment.gridView.performItemClick(null, 1, 1);
        assertEquals("android.intent.action.VIEW " + STORE + "com.b", next(fragment.getActivity()));
        // The server is reused, so the unchanged request count of 1 shows this second activity
        // filled its grid from the cache, without any waitFor.
        GalleryFragment again = start(null);
        assertEquals(2, again.gridView.getAdapter().getCount());
        assertEquals(1, server.requests);
    }

    /** Job 7: a response without "apps" keeps the spinner; with no network nothing is fetched. */
    @Test
    public void badResponseAndNoNetworkLeaveGridEmpty() throws Exception {
        GalleryFragment fragment = start("{}");
        waitFor(() -> server.requests == 1);
        // Ten more rounds of 50 ms give the app about half a second to handle the reply, so a null
        // adapter means the reply was not used rather than still pending.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(fragment.gridView.getAdapter());
        assertEquals(View.VISIBLE, spinner(fragment));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are marked disconnected (subtype 0, available true), so no
        // connection type reports a network.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // Reuses the running server; with no network the fragment must neither fill the grid nor
        // keep the spinner showing.
        GalleryFragment offline = start(null);
        assertNull(offline.gridView.getAdapter());
        assertEquals(View.GONE, spinner(offline));
    }
}
