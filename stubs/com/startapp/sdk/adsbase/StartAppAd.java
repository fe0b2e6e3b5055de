// Stand-in for the StartApp SDK, which is not served here: shows nothing, only counts the ads asked
// for.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static int shownCount;

    public static void showAd(Context context) {
        shownCount++;
    }
}
