/*
 * Runs a JavaScript function in one session's web view, finding the session by id in
 * SessionRegistry.
 */
package app.lifecycle;

import android.webkit.WebView;

import app.ad.AdSession;

import org.json.JSONObject;

public final class ScriptBridge {
    public static ScriptBridge instance = new ScriptBridge();

    // Runs function(argument) in the web view of the session with that id; the argument is passed as a JS string.
    public void call(String sessionId, String function, String argument) {
        for (AdSession session : SessionRegistry.instance.getAll()) {
            if (session.id.equals(sessionId)) {
                WebView webView = (WebView) session.state.view.get();
                // The view is held weakly, so once it has been collected the call is skipped.
                if (webView != null) {
                    // JSONObject.quote wraps and escapes the argument: setState with backgrounded
                    // becomes setState("backgrounded").
                    webView.evaluateJavascript(function + "(" + JSONObject.quote(argument) + ")", null);
                }
                // Stops at the first session whose id matches, even when its view is gone.
                return;
            }
        }
    }
}
