/*
 * Answers PermissionDelegate's questions from the platform alone. It reports whether a permission
 * is held, whether the system will still show a request dialog for it, what a request result
 * means, and which settings page to open. None of its answers depend on which permission is asked.
 */
package com.velvidex.base.library.tool.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * Runtime permissions as the system grants them: granted is checkSelfPermission's answer, the
 * settings page is the app's details page.
 */
class PermissionDelegateImplV18 implements PermissionDelegate {

    @Override
    public boolean recheckPermissionResult(@NonNull Context context, @NonNull String permission, boolean grantResult) {
        // The system's grant result is taken as it is, with no second check.
        return grantResult;
    }

    @Override
    public Intent getPermissionSettingIntent(@NonNull Context context, @NonNull String permission) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app makes the details page open on this app's own entry.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    @Override
    public boolean isDoNotAskAgainPermission(@NonNull Activity activity, @NonNull String permission) {
        // Not held and no rationale offered is read as "don't ask again". This also holds for a
        // permission never requested yet, since the system offers no rationale then.
        return !isGrantedPermission(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public boolean isGrantedPermission(@NonNull Context context, @NonNull String permission) {
        // Any answer other than PERMISSION_GRANTED gives false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
