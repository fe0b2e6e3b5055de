/*
 * Compares JSON values by structure: objects by their keys and values, arrays element by element
 * in order, and anything else with equals.
 */
package app.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdUtils {
    // Whether both objects hold the same keys and values, nested objects and arrays included.
    public static boolean isSame(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            // Two nulls count as equal; one null against an object does not.
            return a == b;
        }
        // Equal lengths plus every key of a being present in b means the key sets match, so the
        // keys of b need no separate pass.
        if (a.length() != b.length()) {
            return false;
        }
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!b.has(key) || !same(a.opt(key), b.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return isSame((JSONObject) a, (JSONObject) b);
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a;
            JSONArray y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!same(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        // Leaf values use equals, so Integer 1 and Long 1 differ, as do 1 and 1.0; a JSONObject
        // against a JSONArray also lands here and compares by identity.
        return a.equals(b);
    }
}
