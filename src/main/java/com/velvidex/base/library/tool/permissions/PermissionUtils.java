package com.velvidex.base.library.tool.permissions;

import androidx.annotation.NonNull;

/**
 * Permission helpers shared by the delegates.
 */
final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Whether two permission names are the same permission.
     */
    static boolean equalsPermission(@NonNull String permission1, @NonNull String permission2) {
        return permission1.equals(permission2);
    }
}
