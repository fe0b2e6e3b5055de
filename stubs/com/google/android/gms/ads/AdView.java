// Stand-in for the Google Mobile Ads SDK, which is not served here: a blank banner view whose every
// load fails with "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The failure is posted, so a listener set right after loadAd still hears it.
    public void loadAd(AdRequest request) {
        // Unlike the SDK's AdView, loadAd here needs no ad size or ad unit ID set beforehand.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(3, "no fill")); // 3: no fill
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
