/*
 * Per-session state: the id, a weakly held view, the last time value, and the ad state, which
 * stays null until it is set.
 */
package app.state;

import android.view.View;

import java.lang.ref.WeakReference;

public final class SessionState {
    public enum AdState {
        AD_STATE_VISIBLE
    }

    private final String id;
    public WeakReference<View> view;
    public double lastTime;
    public AdState adState;

    public SessionState(String id, View view) {
        this.id = id;
        // The weak reference doesn't keep the view alive, so get() returns null once the view has
        // been collected.
        this.view = new WeakReference<>(view);
    }

    public String getId() {
        return id;
    }
}
