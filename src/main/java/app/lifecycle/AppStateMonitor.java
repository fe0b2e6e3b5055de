/*
 * Process-wide singleton that tracks whether the app is in the background. setBackground ignores
 * calls that leave the flag unchanged; once the monitor is registered, it pushes the new state to
 * every ad session whose view still exists. When a listener is also set, it starts the session
 * timer on entering the foreground and cancels the pending timeout on entering the background.
 */
package app.lifecycle;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;

import app.ad.AdSession;
import app.session.SessionTimer;
import app.state.SessionState;

public final class AppStateMonitor {
    @SuppressLint("StaticFieldLeak")
    public static AppStateMonitor instance = new AppStateMonitor();
    public BroadcastReceiver receiver;
    public Context context;

    public boolean background;

    public boolean registered;

    public StateListener listener;

    public interface StateListener {}

    public static void setBackground(AppStateMonitor monitor, boolean background) {
        if (monitor.background != background) {
            monitor.background = background;
            if (monitor.registered) {
                monitor.publishState();
                if (monitor.listener != null) {
                    boolean foreground = !monitor.background;
                    if (foreground) {
                        SessionTimer.start();
                    } else {
                        // Removing the timeout and clearing the handler leaves nothing scheduled
                        // while the app is in the background.
                        Handler handler = SessionTimer.timerHandler;
                        if (handler != null) {
                            handler.removeCallbacks(SessionTimer.timeoutTask);
                            SessionTimer.timerHandler = null;
                        }
                    }
                }
            }
        }
    }

    // Tells every session whose view is still alive whether the app is in the foreground or background.
    public final void publishState() {
        boolean foreground = !background;
        for (AdSession session : SessionRegistry.instance.getAll()) {
            SessionState state = session.state;
            // Sessions whose view reference has been cleared are skipped.
            if (state.view.get() != null) {
                String str = "backgrounded";
                if (foreground) {
                    str = "foregrounded";
                }
                ScriptBridge.instance.call(state.getId(), "setState", str);
            }
        }
    }
}
