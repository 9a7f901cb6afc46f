package tracking;

import android.util.Log;

import java.util.Map;

/** The tracking dispatchers' event reports (UT); here they go to the log. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String event, Map<String, String> params) {
        Log.d("EventReporter", event + " " + params);
    }
}
