/*
 * Checks that b_2's a turns an array of objects, each keyed by b_2.a, into a one-item array whose
 * item matches e_2.C of the values in input order, and that an object lacking that key makes it
 * throw JSONException.
 */
package com.startapp.sdk.h.a;

import static org.junit.Assert.assertEquals;

import c.e.a.a.a.e_2;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonBatchTest {
    @Test
    public void wrapsKeyedValuesInOrder() throws Exception {
        JSONArray in = new JSONArray()
                .put(new JSONObject().put(b_2.a, "x"))
                .put(new JSONObject().put(b_2.a, "y"));
        JSONArray out = new b_2().a(in);
        assertEquals(1, out.length());
        // Compared as JSON text because org.json arrays do not override equals; ["x","y"] must
        // keep the input order.
        assertEquals(e_2.C(Arrays.asList("x", "y")).toString(), out.get(0).toString());
    }

    @Test(expected = JSONException.class)
    public void missingKeyThrows() throws Exception {
        new b_2().a(new JSONArray().put(new JSONObject().put("other", "x")));
    }
}
