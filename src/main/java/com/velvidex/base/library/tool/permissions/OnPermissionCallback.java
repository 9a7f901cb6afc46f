package com.velvidex.base.library.tool.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called when the permission request is agreed
     */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /**
     * Called when the permission request is denied
     */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
