package com.velvidex.base.library.tool.permissions;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

/**
 * The notification switch: on when the app's notifications are enabled; its settings page is the
 * app's notification settings.
 */
final class NotificationPermissionCompat {

    private NotificationPermissionCompat() {
    }

    static boolean isGrantedPermission(@NonNull Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    static Intent getPermissionIntent(@NonNull Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        return intent;
    }
}
