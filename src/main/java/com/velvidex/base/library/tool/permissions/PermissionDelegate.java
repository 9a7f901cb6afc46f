/*
 * Defines the per-permission checks that a permission helper hands off. These cover whether a
 * permission is granted and whether it was denied with do-not-ask-again. They also cover which
 * intent opens its settings page and rechecking a raw grant result.
 */
package com.velvidex.base.library.tool.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface PermissionDelegate {

    /**
     * 检查权限状态
     *
     * @param context    上下文
     * @param permission 权限
     * @return true = 授予了当前权限，false = 未授予当前权限
     */
    boolean recheckPermissionResult(@NonNull Context context, @NonNull String permission, boolean grantResult);

    /**
     * 获取权限设置页的意图
     */
    Intent getPermissionSettingIntent(@NonNull Context context, @NonNull String permission);

    /**
     * 判断是否拒绝了权限并且不再询问
     */
    boolean isDoNotAskAgainPermission(@NonNull Activity activity, @NonNull String permission);

    /**
     * 判断当前权限是否已经授予
     */
    boolean isGrantedPermission(@NonNull Context context, @NonNull String permission);
}
