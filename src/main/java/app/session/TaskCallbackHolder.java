/*
 * Keeps tasks in a FIFO queue; callback holds the task currently running and is null when none is.
 */
package app.session;

import android.os.AsyncTask;

import java.util.ArrayDeque;

// Runs the queued tasks one at a time.
public final class TaskCallbackHolder implements TaskListener {
    private final ArrayDeque<SessionTaskBase> queue = new ArrayDeque<>();
    public SessionTaskBase callback;

    public void add(SessionTaskBase task) {
        queue.add(task);
        dispatch();
    }

    public void dispatch() {
        // A task starts only when none is running, so callback has to return to null and dispatch
        // has to run again before the next queued task starts.
        if (callback == null) {
            callback = queue.poll();
            if (callback != null) {
                callback.listener = this;
                callback.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
