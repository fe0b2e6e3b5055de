/*
 * Clears the ad field of the owner's activity once the interstitial is dismissed or fails to show,
 * so the activity no longer holds an ad that has already been used.
 */
package app.clipart;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdCloseListener extends FullScreenContentCallback {
    public final InterstitialLoadCallback owner;

    public AdCloseListener(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        owner.activity.interstitialAd = null;
    }
}
