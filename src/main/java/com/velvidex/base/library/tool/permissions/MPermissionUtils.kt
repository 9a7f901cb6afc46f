package com.velvidex.base.library.tool.permissions

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog

/**
 * Asks for one permission: the callback gets true at once when it is already granted, else the
 * user's answer to the system request, made from the given activity (or the activity on top).
 */
object MPermissionUtils {
    private const val TAG = "MPermissionUtils"
    private val delegate: PermissionDelegate = PermissionDelegateImplV19()

    fun get(context: Context, permission: String, callBack: MCallBackResult<Boolean>) {
        if (delegate.isGrantedPermission(context, permission)) {
            callBack.onResult(true)
            return
        }
        val activity = context as? ComponentActivity ?: BaseApp.getTopActivity() as? ComponentActivity
        if (activity == null || activity.isFinishing) {
            MLog.e(TAG, "no activity to ask $permission")
            callBack.onResult(false)
            return
        }
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register("$TAG#$permission", ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            callBack.onResult(delegate.recheckPermissionResult(activity, permission, granted))
        }
        launcher.launch(permission)
    }
}
