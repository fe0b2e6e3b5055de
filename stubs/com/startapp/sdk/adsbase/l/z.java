// Stand-in for a StartApp SDK helper, which is not served here. The real one decodes a hidden
// string from the codes; this one does not decode them and gives the codes back as text, joined
// with commas.
package com.startapp.sdk.adsbase.l;

import java.util.Arrays;
import java.util.stream.Collectors;

public class z {
    public static String a(int[] codes) {
        return Arrays.stream(codes).mapToObj(String::valueOf).collect(Collectors.joining(","));
    }
}
