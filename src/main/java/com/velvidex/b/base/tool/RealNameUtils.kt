package com.velvidex.b.base.tool

import android.app.Activity
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.b.base.dialog.RealNameAuthDialog
import com.velvidex.b.base.dialog.RealNameTipDialog
import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.log.MLog

/**
 * Real-name check of the game (GameHandler, when locked): unless this device has passed it
 * ("has_show_real_name_toast", set by RealNameAuthDialog), the server is asked whether to show it;
 * if so, RealNameTipDialog explains it and its button opens RealNameAuthDialog.
 */
object RealNameUtils {
    private const val TAG = "RealNameUtils"

    fun showRealNameDialog(activity: Activity) {
        if (MStore.getBoolean("has_show_real_name_toast", false)) {
            return
        }
        MNet.checkRealName(object : MCallbackNet<RealNameShowCheck>() {
            override fun onSuccess(result: RealNameShowCheck) {
                MLog.d(TAG, "checkRealName: $result")
                if (!result.isShow || result.isReal || activity.isFinishing) {
                    return
                }
                RealNameTipDialog(activity).setListener(object : MCallBackResult<Boolean> {
                    override fun onResult(result: Boolean) {
                        RealNameAuthDialog(activity).show()
                    }
                }).show()
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                MLog.d(TAG, "checkRealName onFailed: $errorCode, $errorInfo")
            }
        })
    }
}
