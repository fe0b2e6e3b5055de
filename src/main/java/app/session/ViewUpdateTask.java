/*
 * Background task that turns a JSON view description into text for the script side of the targeted
 * ad sessions. doInBackground returns null when AdUtils.isSame finds the JSON matches the one last
 * stored in the shared result holder; otherwise it stores the JSON and returns its text.
 * onViewUpdated then updates each session whose id is targeted and whose lastTime is below
 * elapsed, marking it visible. It then clears and dispatches the listener's callback.
 */
package app.session;

import android.text.TextUtils;

import app.ad.AdSession;
import app.lifecycle.ScriptBridge;
import app.lifecycle.SessionRegistry;
import app.state.SessionState;
import app.util.AdUtils;

import java.util.HashSet;

import org.json.JSONObject;

public final class ViewUpdateTask extends SessionTaskBase {


    @Override
    public final void onViewUpdated(String result) {
        // A null or empty result, as from the unchanged case, updates no session but still
        // dispatches the listener.
        if (!TextUtils.isEmpty(result)) {
            SessionRegistry registry = SessionRegistry.instance;
            if (registry != null) {
                for (AdSession adSession : registry.getAll()) {
                    if (targetIds.contains(adSession.id)) {
                        SessionState state = adSession.state;
                        if (elapsed > state.lastTime) {
                            state.adState = SessionState.AdState.AD_STATE_VISIBLE;
                            ScriptBridge.instance.call(state.getId(), "setNativeViewHierarchy", result);
                        }
                    }
                }
            }
        }
        if (listener != null) {
            TaskCallbackHolder holder = (TaskCallbackHolder) listener;
            holder.callback = null;
            holder.dispatch();
        }
    }


    @Override
    public final Object doInBackground(Object[] params) {
        if (AdUtils.isSame(data, ((ResultHolder) result).data)) {
            return null;
        }
        ((ResultHolder) result).data = data;
        return data.toString();
    }
    public ViewUpdateTask(TaskResult taskResult, HashSet<String> ids, JSONObject json, double time) {
        super(taskResult, ids, json, time);
    }

    @Override
    public final void onPostExecute(Object obj) {
        onViewUpdated((String) obj);
    }
}
