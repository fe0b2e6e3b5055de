/*
 * Takes the value of one named string field from each object in a JSON array, in order, and passes
 * the collected list to e_2.C. Whatever that returns becomes the only element of a new array.
 */
package com.startapp.sdk.h.a;

import c.e.a.a.a.e_2;

import com.startapp.sdk.adsbase.l.z;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 extends a_2 {

    public static final String a = z.a(new int[]{101, -15, 2, 8, -10, 6, -2, -23, 19, 12, -8});

    @Override
    public final JSONArray a(JSONArray jSONArray) throws JSONException {
        JSONArray jSONArray2 = new JSONArray();
        ArrayList arrayList = new ArrayList(jSONArray.length());
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            if (jSONObject != null) {
                // A missing field makes getString throw JSONException, which ends the whole call.
                arrayList.add(jSONObject.getString(a));
            }
        }
        jSONArray2.put(e_2.C(arrayList));
        return jSONArray2;
    }
}
