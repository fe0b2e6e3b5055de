// Stand-in for a StartApp SDK base class, which is not served here: a conversion of one JSON array
// into another, implemented by b_2.
package com.startapp.sdk.h.a;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class a_2 {
    public abstract JSONArray a(JSONArray jSONArray) throws JSONException;
}
