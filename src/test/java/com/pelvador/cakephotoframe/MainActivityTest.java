/*
 * Checks MainActivity's first screen: two tabs with their labels, a frame grid with one cell per
 * entry in Constants.frameResIds, and the startApp banner shown while the admob one stays hidden.
 */
package com.pelvador.cakephotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.clipart.Constants;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTabsFramesAndFallbackBanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idles once so that work posted during creation, such as filling the grid, has run.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Frames", tabs.getTabAt(0).getText().toString());
        assertEquals("More Apps [AD]", tabs.getTabAt(1).getText().toString());
        GridView frames = activity.findViewById(R.id.gv_image);
        assertEquals(Constants.frameResIds.length, frames.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.admob).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startApp).getVisibility());
    }
}
