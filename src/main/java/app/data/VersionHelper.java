package app.data;

import android.content.Context;

/**
 * The host app's version code, 0 when it cannot be read.
 */
public abstract class VersionHelper {

    public static int getVersion(Context ctx) {
        try {
            return (int) ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }
}
