package app.clipart;

import c.d.b.c.a.a_2;
import c.d.b.c.a.j;

/**
 * Both overrides clear owner.activity.interstitialAd, reaching the activity through the callback
 * that created this listener.
 */
public class AdCloseListener extends j {
    public final InterstitialLoadCallback owner;

    public AdCloseListener(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void b(a_2 adError) {
        owner.activity.interstitialAd = null;
    }
}
