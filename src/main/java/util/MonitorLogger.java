package util;

import android.util.Log;

/** Log lines of the tracking dispatchers, for events that are not reported. */
public final class MonitorLogger {
    private static final String TAG = "MonitorLogger";

    private MonitorLogger() {
    }

    public static void logFailure(String event, String message) {
        Log.w(TAG, event + ": " + message);
    }

    public static void logEvent(String event, String message) {
        Log.d(TAG, event + ": " + message);
    }
}
