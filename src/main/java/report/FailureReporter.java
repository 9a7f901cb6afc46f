package report;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.util4.ActivityStack;

/**
 * Debug aid of the ad layer: failures it is told of are written to the log and shown as a toast
 * over the top activity, only while enabled (AdSdkManager.setEnableLog).
 */
public final class FailureReporter {

    private static final String TAG = "adSdk_failure";

    private static volatile boolean enabled;

    private FailureReporter() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void report(String msg) {
        if (!enabled) return;
        Log.e(TAG, String.valueOf(msg));
        makeToast(msg);
    }

    public static void makeToast(final String msg) {
        if (!enabled) return;
        final Activity activity = ActivityStack.getTopActivityInstance();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
