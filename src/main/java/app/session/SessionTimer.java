/*
 * Posts timeoutTask on the main looper 30 seconds (30000 ms) after start(); when the task runs, it
 * clears timerHandler.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;

public final class SessionTimer {
    public static final long TIMEOUT_MS = 30000;

    public static SessionTimer instance = new SessionTimer();
    public static Handler timerHandler;

    // The session timed out: drop the handler.
    public static Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timerHandler = null;
        }
    };

    public static void start() {
        // Each start makes a new Handler, so code that kept an earlier handler still sees only
        // that handler's callbacks.
        timerHandler = new Handler(Looper.getMainLooper());
        timerHandler.postDelayed(timeoutTask, TIMEOUT_MS);
    }
}
