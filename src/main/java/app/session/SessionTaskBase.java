/*
 * Base for background tasks that carry a result holder, the session ids they target, a JSON
 * payload and a time value. TaskCallbackHolder sets listener before it runs a task, and subclasses
 * supply onViewUpdated.
 */
package app.session;

import android.os.AsyncTask;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionTaskBase extends AsyncTask<Object, Void, Object> {
    public TaskResult result;
    public HashSet<String> targetIds;
    public JSONObject data;
    public double elapsed;
    public TaskListener listener;

    public SessionTaskBase(TaskResult result, HashSet<String> targetIds, JSONObject data, double elapsed) {
        this.result = result;
        this.targetIds = targetIds;
        this.data = data;
        this.elapsed = elapsed;
    }

    public abstract void onViewUpdated(String result);
}
