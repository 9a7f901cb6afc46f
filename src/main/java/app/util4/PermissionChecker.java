/*
 * Answers whether the app holds each of four permissions, each method one check against the given
 * Context; a null Context answers false.
 */
package app.util4;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The permissions the ad SDK reports it has (upload_permission_config): phone state
 * (element_uri), location (element_name), storage (element_page) and installing apps (ad_page).
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean checkElementUri(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkElementName(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean checkElementPage(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Installing packages is not a runtime permission, so this asks the package manager's
     * canRequestPackageInstalls instead of checkSelfPermission.
     */
    public static boolean checkAdPage(Context context) {
        return context != null && context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * True only when the permission is granted at the time of the call.
     */
    private static boolean granted(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
