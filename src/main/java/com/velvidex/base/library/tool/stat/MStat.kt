/*
 * Builds Sensors Analytics events with a fluent builder. hit creates an instance, put fills its
 * JSON properties, and send stamps time and trace fields before it tracks the event or queues it.
 * Events sent before the SDK is configured wait in a concurrent queue, and init drains that queue
 * right after it starts the SDK. Initialization is skipped while the stored "app_first_open" flag
 * reads true, and true is its default. Until the flag reads false, every sent event is queued.
 * Common identity fields are added only when an event is actually handed to the SDK.
 */
package com.velvidex.base.library.tool.stat

import android.app.Application
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.log.MLog
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONException
import org.json.JSONObject
import constants.AdConstants

/**
 * description： 上报埋点数据到神策数据平台
 **/
class MStat private constructor(
    private val eventName: String
) {

    /**
     * Holds state shared by every event: the pre-init queue and the trace id.
     */
    companion object {
        //存储未初始化神策SDK前的统计数据
        private val beforeInitStatDataList = ConcurrentLinkedQueue<MStat>()

        //流水号
        var statTraceID = 0L

        //神策SDK初始化
        private fun init(appContext: Application, statHost: String) {
            MLog.d("神策初始化")
            val saConfigOptions = SAConfigOptions(statHost)
            if (BaseApp.isDebug()) {
                saConfigOptions.enableLog(true)
            } else {
                saConfigOptions.enableLog(false)
            }
            // Uploads are batched with a 10,000 ms flush interval and a 50-event bulk size.
            saConfigOptions.setFlushInterval(10 * 1000)
            saConfigOptions.setFlushBulkSize(50)
            SensorsDataAPI.startWithConfigOptions(appContext, saConfigOptions)

            // Events sent after this carry the init time in extend8. Events queued earlier were
            // stamped at send time, so those queued before the first init carry 0.
            statTraceID = System.currentTimeMillis()
            // This has to follow startWithConfigOptions, so that the drained events find a
            // configured shared instance.
            uploadBeforeInitStatData()
        }

        //上报没有初始化前的数据
        private fun uploadBeforeInitStatData() {
            // Drains until poll returns null. Each event goes out with immediate=false, so none of
            // them forces its own flush.
            while (true) {
                beforeInitStatDataList.poll()?.run {
                    sendFunction(false)
                } ?: break
            }
        }

        //上报一个事件
        fun hit(eventName: String): MStat {
            // Every hit tries to start or re-enable the SDK before it returns a new builder.
            // Nothing is tracked until send is called.
            insureSdkAvailable()
            return MStat(eventName)
        }

        //尝试初始化SDK相关内容
        fun initSensorSdk() {
            if (MStore.getBoolean("app_first_open", true)) {
                //首次打开，暂时不进行SDK初始化
            } else {
                // Starts the SDK only if it has no config yet, so repeated calls do not restart
                // it.
                if (SensorsDataAPI.getConfigOptions() == null) {
                    init(
                        BaseApp.instance,
                        NetHost.hostStat()
                    )
                }
            }
        }

        //兜底防护处理  确保操作到这里SDK一定可用
        @Suppress("MemberVisibilityCanBePrivate")
        fun insureSdkAvailable() {
            try {
                if (MStore.getBoolean("app_first_open", true)) {
                    //首次打开，暂时不进行SDK初始化
                    return
                }
                // Initialization also runs when the shared instance is the SDK's empty
                // implementation. Otherwise a disabled SDK is switched back on.
                if (SensorsDataAPI.getConfigOptions() == null ||
                    SensorsDataAPI.sharedInstance() is SensorsDataAPIEmptyImplementation
                ) {
                    init(
                        BaseApp.instance,
                        NetHost.hostStat()
                    )
                } else {
                    //检查是否禁用了发送
                    if (SensorsDataAPI.isSDKDisabled()) {
                        SensorsDataAPI.enableSDK()
                    }
                }
            } catch (e: Exception) {
                // Errors are logged and swallowed, so hit still returns a usable builder.
                MLog.d("Exception：$e")
            }
        }
    }

    /**
     * Each event has its own property object. Putting a key again overwrites its earlier value.
     */
    private val params: JSONObject = JSONObject()

    fun <T : Any> put(key: String, value: T): MStat {
        try {
            // JSONObject rejects NaN or infinite doubles. That error is logged, and the builder is
            // still returned.
            params.put(key, value)
        } catch (e: JSONException) {
            MLog.e(MStat::class.simpleName.toString(), "exception:$e")
        }
        return this
    }

    fun put(valueMap: Map<String, String>): MStat {
        try {
            // A failure stops the loop, so the remaining map entries are not added.
            for ((key, value) in valueMap) {
                params.put(key, value)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    private fun sendFunction(immediate: Boolean) {
        // Default fields are written last, so they overwrite any caller value stored under the
        // same key.
        setDefaultParams()
        SensorsDataAPI.sharedInstance()?.also {
            MLog.i("MStat", "埋点：$eventName ｜ $params")
            it.track(eventName, params)
            if (immediate) {
                // With immediate=true, the SDK is flushed after every tracked event.
                it.flush()
            }
        }
    }

    private fun setDefaultParams() {
        params.apply {
            put("userId", AppCache.User.getUserId())
            put("channel", BaseApp.appInfo.channel())
            put("product", BaseApp.appInfo.product())
            put("oaid", BaseApp.appInfo.oaid())
            put("android_id", BaseApp.appInfo.androidId())
            put("sdk_version", AdConstants.sdkVersion)
        }
    }

    private fun setImmediateParams() {
        params.apply {
            // These fields are stamped when send is called, so a queued event keeps its send time
            // rather than its drain time.
            put("timestampClient", MTime.currentServerTimeMillis)
            put("extend7", MTime.getCurrentServerTimeFormated())//格式化的服务器时间
            put("extend8", statTraceID)
        }
    }

    /**
     * @param immediate 是否立即上报
     */
    fun send(immediate: Boolean = true) {
        setImmediateParams()
        if (SensorsDataAPI.getConfigOptions() == null) {
            beforeInitStatDataList.offer(this)
            // Init may have drained the queue between the check above and the offer.
            if (SensorsDataAPI.getConfigOptions() != null) {
                // Events drained here use immediate=false, so the caller's immediate choice is
                // lost for them.
                uploadBeforeInitStatData()
            }
        } else {
            sendFunction(immediate)
        }
    }

}
