/*
 * Extends the V18 delegate with special handling for the notification permission string and passes
 * every other permission to the superclass. The settings intent and the granted check for
 * notifications come from NotificationPermissionCompat.
 */
package com.velvidex.base.library.tool.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

class PermissionDelegateImplV19 extends PermissionDelegateImplV18 {

    public PermissionDelegateImplV19() {
    }

    @Override
    public Intent getPermissionSettingIntent(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.NOTIFICATION_SERVICE")) {
            // Notifications use their own settings screen, not the generic one the superclass
            // builds.
            return NotificationPermissionCompat.getPermissionIntent(context);
        }
        return super.getPermissionSettingIntent(context, permission);
    }

    @Override
    public boolean isDoNotAskAgainPermission(@NonNull Activity activity, @NonNull String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.NOTIFICATION_SERVICE")) {
            // Notification permission is never reported as do-not-ask-again, so callers do not
            // take the permanently denied path for it.
            return false;
        }
        return super.isDoNotAskAgainPermission(activity, permission);
    }

    @Override
    public boolean isGrantedPermission(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.NOTIFICATION_SERVICE")) {
            // The granted state comes from NotificationPermissionCompat, not from the superclass
            // check.
            return NotificationPermissionCompat.isGrantedPermission(context);
        }
        return super.isGrantedPermission(context, permission);
    }
}
