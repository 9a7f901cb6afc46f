/*
 * Fetches the Android ID and the OAID, keeps them in MStore, and serves later reads from that
 * store. init must run first: it loads the Android ID synchronously, then starts the OAID request,
 * whose outcome is reported through the callback. Until then, getAndroidId and getOaid return
 * whatever is stored, which can be null or blank.
 */
package com.velvidex.base.library.tool

import com.velvidex.base.business.base.BaseApp
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.callback.MCallBackProcess
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

import deviceid.DeviceIdHelper
import deviceid.OaidListener

/**
 * 设备相关工具，current：获取androidId、oaid
 */
object MDevice {

    private const val TAG = "MDevice"

    private const val STORE_KEY_ANDROID_ID = "store_key_android_id"
    private const val STORE_KEY_OAID = "store_key_oaid"

    private var androidIdInited = false
    private var oaidInited = false

    private fun initAndroidId() {
        androidIdInited = true
        // A value already stored is kept, and a blank or null one is fetched again. A failed fetch
        // stores nothing, so the next init tries once more.
        MStore.getString(STORE_KEY_ANDROID_ID).let {
            if (it.isNullOrBlank()) {
                DeviceIdHelper.getAndroidId(BaseApp.instance)?.let { androidId ->
                    if (androidId.isNotBlank()) {
                        MStore.putString(STORE_KEY_ANDROID_ID, androidId)
                        MLog.d(TAG, "androidId init success androidId：$androidId")
                    } else {
                        MLog.d(TAG, "androidId init failed")
                        MStatNew.hitGetAndroidIdFailed("androidId init failed")
                    }
                } ?: let {
                    MLog.d(TAG, "androidId init failed")
                    MStatNew.hitGetAndroidIdFailed("androidId init failed")
                }
            } else {
                MLog.d(TAG, "androidId：$it")
            }
        }
    }

    /**
     * Counts OAID retries for the lifetime of the object. It is never reset, so all init calls
     * together share three retries.
     */
    private var retryGetOaidCount = 0
    private fun initOaid(callBack: MCallBackProcess) {
        oaidInited = true
        // The callback runs at once when an OAID is already stored. Otherwise it runs only from
        // the listener, after a non-blank result or after the retries run out.
        MStore.getString(STORE_KEY_OAID).let {
            if (it.isNullOrBlank()) {
                DeviceIdHelper.init(BaseApp.instance)
                DeviceIdHelper.requestOaid(
                    BaseApp.instance,
                    object : OaidListener {
                        override fun onOAIDGetComplete(result: String) {
                            if (result.isBlank()) {
                                onOAIDGetError(Exception("oaid empty"));
                                return;
                            }
                            MLog.e("oaid init success oaid：${result}")
                            MStore.putString(STORE_KEY_OAID, result)
                            callBack.onProcessComplete()
                        }

                        override fun onOAIDGetError(error: Exception) {
                            // Each retry re-runs init, so the Android ID step repeats as well. For
                            // example, four failed results in a row give three retries, and the
                            // fourth failure fires the callback with nothing stored.
                            if (retryGetOaidCount < MAX_RETRY_GET_OAID_COUNT) {
                                retryGetOaidCount++
                                //重试
                                init(callBack)
                            } else {
                                MLog.e("oaid init failed")
                                MStatNew.hitGetOaidFailed("oaid init failed")
                                callBack.onProcessComplete()
                            }
                        }
                    })
            } else {
                MLog.d(TAG, "oaid：$it")
                callBack.onProcessComplete()
            }
        }
    }

    fun getAndroidId(): String? {
        return MStore.getString(STORE_KEY_ANDROID_ID)
    }

    fun getOaid(): String? {
        return MStore.getString(STORE_KEY_OAID)
    }

    private const val MAX_RETRY_GET_OAID_COUNT: Int = 3

    fun init(callBack: MCallBackProcess) {
        initAndroidId()
        initOaid(callBack)
    }

}
