/*
 * Reads the app's own package info and returns its version code.
 */
package app.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The host app's version code, 0 when it cannot be read.
 */
public abstract class VersionHelper {

    public static int getVersion(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The int cast keeps the low 32 bits, which is versionCode. Any failure, such as a
                // missing package, returns 0.
                return (int) info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
