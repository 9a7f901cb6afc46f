/*
 * Drives HeytapPushManager registration and reports the resulting register ID to the server. Both
 * entry points must first pass checkPushParams, which rejects bad credentials from PushKeyCache
 * and devices without push support. After that, initPush initialises the SDK and registers, while
 * reRegister registers only when the SDK has no register ID yet. Results arrive asynchronously in
 * CustomICallBackResultService, which uploads a successful ID through MNet.saveRegisterId and
 * stores it locally once that call succeeds.
 */
package com.velvidex.base.business.push.oppo

import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.push.IAppPush
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.log.MLog

object AppOppoPush : IAppPush {
    private const val TAG = "AppOppoPush"

    private fun checkPushParams(): Boolean {
        val log = "appKey=${getAppKey()}, appSecret=***"
        MLog.d(TAG, log)
        // Fails if either value is invalid; the push-support check is reached only when both
        // values pass.
        val isError = listOf(getAppKey(), getAppSecret()).any {
            isInvalidParam(it)
        }

        if (isError) {
            MLog.e(TAG, "Invalid push params: appKey or appSecret is error")
            return false
        } else {
            val isSupportPush = HeytapPushManager.isSupportPush(BaseApp.instance)
            MLog.d(TAG, "isSupportPush=$isSupportPush")
            return isSupportPush
        }
    }

    private fun getAppKey(): String = PushKeyCache.getOppoPushAppKey()

    private fun getAppSecret(): String = PushKeyCache.getOppoPushAppSecret()

    /**
     * Rejects blank strings, the text null in any letter case, and one-character values: "NULL"
     * and "k" fail, while "ab" passes.
     */
    private fun isInvalidParam(param: String): Boolean =
        param.isBlank() || param.equals("null", ignoreCase = true) || param.length <= 1

    private fun register() {
        HeytapPushManager.register(
            BaseApp.instance, getAppKey(), getAppSecret(), CustomICallBackResultService()
        )
    }

    override fun initPush() {
        if (!checkPushParams()) {
            return
        }
        HeytapPushManager.init(BaseApp.instance, BaseApp.isDebug())
        register()
    }

    override fun reRegister() {
        if (!checkPushParams()) {
            return
        }
        // Unlike initPush, this path does not call HeytapPushManager.init. An existing ID is only
        // logged, so registration is not repeated.
        val registerID = HeytapPushManager.getRegisterID()
        if (registerID.isNullOrBlank()) {
            register()
        } else {
            MLog.d(TAG, registerID)
        }
    }

    class CustomICallBackResultService : ICallBackResultService {
        override fun onRegister(responseCode: Int, registerID: String?) {
            MLog.d(TAG, "responseCode=${responseCode}, registerID=${registerID}")
            // Only a zero response code with a non-blank ID is uploaded; every other outcome is
            // just logged.
            if (!registerID.isNullOrBlank() && responseCode == 0) {
                MNet.saveRegisterId(registerID, object : MCallbackNet<Boolean>() {
                    override fun onSuccess(result: Boolean) {
                        // The local write happens only after the upload reports success, so a
                        // failed upload leaves key_push_id empty and PushManager will try to
                        // register again.
                        MStore.putString("key_push_id", registerID)
                        MLog.d(TAG, "savePushID=${result}, registerID=${registerID}")
                    }

                    override fun onFailed(errorCode: Int, errorInfo: String) {
                        MLog.d(TAG, "errorCode=$errorCode, errorInfo=$errorInfo")
                    }
                })
            }
        }

        override fun onUnRegister(code: Int) {

        }

        override fun onError(errorCode: Int, message: String?) {
            MLog.d(TAG, "errorCode=$errorCode, message=$message")
        }

        override fun onSetPushTime(resultCode: Int, message: String?) = Unit

        override fun onGetPushStatus(resultCode: Int, status: Int) = Unit

        override fun onGetNotificationStatus(resultCode: Int, status: Int) = Unit
    }
}
