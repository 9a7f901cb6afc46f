package app.util4;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.velvidex.base.business.base.BaseApp;

/**
 * The activity on top, as the app's lifecycle observer (BaseApp) keeps it, and the app's version
 * name.
 */
public final class ActivityStack {

    private ActivityStack() {
    }

    public static Activity getTopActivity() {
        return BaseApp.Companion.getTopActivity();
    }

    public static Activity getTopActivityInstance() {
        return getTopActivity();
    }

    /**
     * The versionName of the installed package, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
