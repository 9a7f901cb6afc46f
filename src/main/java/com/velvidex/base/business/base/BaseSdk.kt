/*
 * Starts the app's third-party SDKs in two phases. initBeforePrivacy sets up MMKV storage, and
 * initAfterPrivacy starts three jobs at the same time: Bugly crash reporting, the sensor stats SDK
 * and device oaid lookup. It then waits for all three for at most 3 seconds before notifying the
 * caller. Crashes caught by Bugly are also forwarded as JSON to MStatNew.
 */
package com.velvidex.base.business.base

import android.text.TextUtils
import alravik.JsonBuilder
import alravik.JsonUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.velvidex.base.library.callback.MCallBackProcess
import com.velvidex.base.library.tool.MDevice
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStat
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import constants.AdConstants

object BaseSdk {
    private const val TAG = "BaseSdk"

    /**
     * 初始化 bugly 异常收集
     * 【同步方法，请异步调用】
     */
    private fun initBugly() {
        val strategy = CrashReport.UserStrategy(BaseApp.instance)
        //for native crash
        strategy.isEnableNativeCrashMonitor = true
        strategy.isUploadProcess = true
        //for oaid 上报
        val oaid = BaseApp.appInfo.oaid()
        // Only a non-empty oaid replaces the device ID Bugly would otherwise use. An empty or null
        // value leaves the default in place.
        if (!TextUtils.isEmpty(oaid)) {
            strategy.deviceID = oaid
        }
        strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
            // Synchronized so that crashes arriving together on different threads build and send
            // their reports one after another.
            @Synchronized
            override fun onCrashHandleStart(crashType: Int, errorType: String, errorMessage: String, errorStack: String): MutableMap<String, String> {
                try {
                    val json = JsonBuilder().apply {
                        JsonUtils.put(this, "crashType", "$crashType")
                        JsonUtils.put(this, "error", errorMessage)
                        JsonUtils.put(this, "stack", errorStack)
                    }
                    MStatNew.hitCrash(json.build().toString())
                } catch (e: Exception) {
                    MLog.e(TAG, "Bugly上报异常：$e")
                }
                // Returns the superclass's extra data, or an empty map when that is null.
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack) ?: HashMap()
            }
        })
        CrashReport.initCrashReport(BaseApp.instance, BaseApp.appInfo.buglyId(), BaseApp.isDebug(), strategy)
    }

    /**
     * 初始化开关增加超时控制
     * 入口为协程
     */
    fun initAfterPrivacy(callBack: MCallBackProcess) {
        CoroutineScope(Dispatchers.Main).launch {
            // initBugly and initSensorSdk run on the IO dispatcher, off the main thread.
            val bugly = async(Dispatchers.IO) {
                initBugly()
            }
            val stat = async(Dispatchers.IO) {
                MStat.initSensorSdk()
            }
            // Runs on the Main dispatcher taken from the scope. It suspends until MDevice reports
            // completion and stores the oaid in AdConstants before resuming.
            val oaid = async {
                suspendCoroutine { continuation ->
                    MDevice.init(object : MCallBackProcess {
                        override fun onProcessComplete() {
                            AdConstants.oaid = MDevice.getOaid()
                            continuation.resume(true)
                        }
                    })
                }
            }
            try {
                // The three jobs share one 3000 ms limit. If it runs out, the wait ends and is
                // logged and reported, and the callback still fires below.
                withTimeout(3000L) {
                    awaitAll(bugly, stat, oaid)
                }
            } catch (e: TimeoutCancellationException) {
                MLog.e("初始化超时，请检查 $e")
                MStatNew.hitOtherError("initAfterPrivacy 初始化超时，请检查 $e")
            }
            callBack.onProcessComplete()
        }
    }

    /**
     * 初始化 MMKV 数据存储
     */
    fun initBeforePrivacy() {
        // Logs only errors. It must run before any MMKV instance is opened.
        MMKV.initialize(BaseApp.instance, MMKVLogLevel.LevelError)
    }
}
