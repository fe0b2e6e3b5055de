/*
 * Task result that keeps a JSON object in a public field.
 */
package app.session;

import org.json.JSONObject;

public final class ResultHolder implements TaskResult {
    // The last data sent.
    public JSONObject data;
}
