/*
 * Robolectric test of ViewUpdateTask, run through TaskCallbackHolder against three sessions that
 * each have a WebView. A task with a new JSON payload must call setNativeViewHierarchy only in
 * targeted sessions whose lastTime is below the task's time, and it must mark those sessions
 * visible. A second task with equal data must send nothing more.
 */
package app.session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.ad.AdSession;
import app.lifecycle.SessionRegistry;
import app.state.SessionState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewUpdateTaskTest {
    /**
     * Registers a session with its own WebView and lastTime, and returns the state so the test can
     * read the view and adState.
     */
    private SessionState add(String id, double time) {
        SessionState state = new SessionState(id, new WebView(RuntimeEnvironment.getApplication()));
        state.lastTime = time;
        SessionRegistry.instance.add(new AdSession(id, state));
        return state;
    }

    private static String js(SessionState state) {
        return shadowOf((WebView) state.view.get()).getLastEvaluatedJavascript();
    }

    @Test
    public void changedDataReachesOlderTargetsOnlyAndEqualDataNothing() throws Exception {
        // A new registry makes a, b and c the only sessions.
        SessionRegistry.instance = new SessionRegistry();
        SessionState older = add("a", 1);
        SessionState same = add("b", 5);
        SessionState other = add("c", 1);
        HashSet<String> ids = new HashSet<>(Arrays.asList("a", "b"));
        String json = "{\"k\":[1,{\"x\":\"y\"}]}";
        ResultHolder holder = new ResultHolder();
        ViewUpdateTask first = new ViewUpdateTask(holder, ids, new JSONObject(json), 5);
        ViewUpdateTask second = new ViewUpdateTask(holder, ids, new JSONObject(json), 9);
        TaskCallbackHolder queue = new TaskCallbackHolder();
        queue.add(first);
        queue.add(second);
        // Only the first task is running; the second waits in the queue until the first finishes.
        assertSame(first, queue.callback);

        // get waits for the background work, and idling the main looper then runs whatever was
        // posted to the main thread, including the script call.
        first.get();
        ShadowLooper.idleMainLooper();
        // The expected payload is the compact toString of the same JSON, passed as one quoted
        // string.
        String sent = new JSONObject(json).toString();
        assertEquals("setNativeViewHierarchy(" + JSONObject.quote(sent) + ")", js(older));
        assertEquals(SessionState.AdState.AD_STATE_VISIBLE, older.adState);
        // The lastTime of b is 5, equal to the task's 5, so only the strictly older a is updated;
        // c is not a target at all.
        assertNull(js(same));
        assertNull(same.adState);
        assertNull(js(other));

        // Same data again: "b" (now older than the task) still gets nothing.
        second.get(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertNull(js(same));
        // After both tasks finish, the holder has no running task.
        assertNull(queue.callback);
    }
}
