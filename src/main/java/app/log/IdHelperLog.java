/*
 * Writes SDK log lines to the Android log under the tag "IDHelper"; errors and exceptions are
 * logged every time, debug lines only when debugEnabled is set.
 */
package app.log;

import android.util.Log;

/***
 * SDK日志输出类
 */
public abstract class IdHelperLog {
    /**
     * Read by logDebug alone; it starts false, so debug output stays off until a caller sets it.
     */
    public static boolean debugEnabled = false;

    public static void logException(String share, Exception e) {
        String error = e.getMessage();
        // When getMessage is null the localized message is tried instead.
        if (error == null) {
            error = e.getLocalizedMessage();
        }
        Log.e("IDHelper", share + ":" + error);
    }

    public static void logDebug(String message) {
        if (debugEnabled)
            Log.d("IDHelper", message);
    }

    public static void logError(String message) {
        Log.e("IDHelper", message);
    }
}
