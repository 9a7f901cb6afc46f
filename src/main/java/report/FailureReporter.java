package report;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.debug.AdLog;
import context.AppContextHolder;

/**
 * Failures of the ad layer worth a developer's eye: logged as errors, and shown as a toast while
 * enabled (the ad SDK's log switch, AdSdkManager.setEnableLog).
 */
public final class FailureReporter {

    private static volatile boolean enabled;

    private FailureReporter() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void report(String msg) {
        AdLog.error("failure", String.valueOf(msg));
    }

    public static void makeToast(final String msg) {
        report(msg);
        if (!enabled || AppContextHolder.getContext() == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
