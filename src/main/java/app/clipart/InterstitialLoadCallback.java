package app.clipart;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.pelvador.cakephotoframe.EditingActivity;

/**
 * onAdLoaded() stores the loaded ad in the activity and attaches an AdCloseListener to it.
 * onAdFailedToLoad() clears the field.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final EditingActivity activity;

    public InterstitialLoadCallback(EditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AdCloseListener(this));
    }
}
