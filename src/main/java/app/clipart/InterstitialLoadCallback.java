package app.clipart;

import c.d.b.c.a.k;
import c.d.b.c.a.y.a_2;
import c.d.b.c.a.y.b_2;

import com.pelvador.cakephotoframe.EditingActivity;

/**
 * b() stores the loaded object in the activity and attaches an AdCloseListener to it. a() clears
 * the field.
 */
public class InterstitialLoadCallback extends b_2 {
    public final EditingActivity activity;

    public InterstitialLoadCallback(EditingActivity a) {
        activity = a;
    }

    @Override
    public void a(k loadAdError) {
        activity.interstitialAd = null;
    }

    @Override
    public void b(Object loaded) {
        // The cast requires b() to receive an a_2.
        a_2 interstitialAd = (a_2) loaded;
        activity.interstitialAd = interstitialAd;
        interstitialAd.b(new AdCloseListener(this));
    }
}
