package app.util4;

import android.app.Activity;
import android.content.Context;

import com.velvidex.base.business.base.BaseApp;

/**
 * The activity on top, as the app's lifecycle observer (BaseApp) follows it, and the app's
 * version name. Also imported as util.ActivityTracker, tracker.ActivityTracker and
 * q2.ActivityTracker.
 */
public abstract class ActivityStack {

    /**
     * Null before the first activity starts or once the last one is collected.
     */
    public static Activity getTopActivity() {
        return BaseApp.Companion.getTopActivity();
    }

    public static Activity getTopActivityInstance() {
        return getTopActivity();
    }

    /**
     * "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
