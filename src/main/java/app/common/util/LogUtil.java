/*
 * Sends an error message and its throwable to Logcat at error level, under the tag LogUtil.
 */
package app.common.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "LogUtil";

    public static void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
