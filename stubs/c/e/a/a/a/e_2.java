// Stand-in for a helper from an outside library, which is not served here: gives back the strings
// in order as one JSON value.
package c.e.a.a.a;

import java.util.List;

import org.json.JSONArray;

public class e_2 {
    public static JSONArray C(List list) {
        return new JSONArray(list);
    }
}
