/*
 * Full-screen ad callback that clears the activity's interstitial reference when the ad is
 * dismissed or fails to show; only after a dismissal does it call loadInterstitial on the same
 * activity.
 */
package app.clipart;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.pelvador.cakephotoframe.AlbumsActivity;

public class InterstitialAdListener extends FullScreenContentCallback {
    public final AlbumsActivity.AdLoadCallback owner;

    public InterstitialAdListener(AlbumsActivity.AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.activity.interstitialAd = null;
        owner.activity.loadInterstitial();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        owner.activity.interstitialAd = null;
    }
}
