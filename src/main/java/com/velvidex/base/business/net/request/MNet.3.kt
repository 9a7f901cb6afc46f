package com.velvidex.base.business.net.request

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.ArrayMap
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.Net
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.business.net.bean.ClipVideoData
import com.velvidex.base.business.net.bean.LockOne
import com.velvidex.base.business.net.bean.LockTwo
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.RxUtil
import com.velvidex.base.library.tool.MEmulator
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.MTool
import com.velvidex.base.library.tool.MWebView
import com.velvidex.base.library.tool.log.MLog
import java.lang.reflect.InvocationTargetException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import sdk.AdConstants

object MNet {

    /**
     * Each call builds a new map. The lock checks use it, and checkLockTwo reads it back by key.
     */
    private fun getParamMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("product", BaseApp.appInfo.product())
            put("isVp", MTool.useVpn().toString())
            put("isEmulator", MEmulator.isEmulator().toString())
            put("appVersion", BaseApp.appInfo.appVersion())
            put("sdkVersion", AdConstants.SDK_VERSION)
            put("channel", BaseApp.appInfo.channel())
            put("oaid", BaseApp.appInfo.oaid())
            put("androidId", BaseApp.appInfo.androidId())
        }
    }

    /**
     * 微信登录
     */
    fun bindWechat(wechatCode: String?, callback: MCallbackNet<BindWechat?>?) {
        // The start time is taken before the request is built and is handed to the callback
        // wrapper together with the callback.
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["oaid"] = BaseApp.appInfo.oaid()
        params["appId"] = BaseApp.appInfo.appId()
        params["pkgId"] = BaseApp.appInfo.pkgId()
        // A null code is sent as an empty authCode.
        params["authCode"] = wechatCode ?: ""
        val url = NetHost.hostUser() + "/bp/user/bindOrLoginByWechat"
        val listener = bindWechatCallback(startTime, callback)
        val observable = Net.getPrivateService().get(url, params, emptyMap())
        // getPrivateService().get may return null. In that case no request is sent.
        observable?.let { RxUtil.rx(it, bindWechatObserver(listener, url)) }
    }

    /**
     * 实名认证接口
     */
    fun checkIdentityAuth(name: String, idNumber: String, callback: MCallbackNet<RealNameAuthResult>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["appId"] = BaseApp.appInfo.appId()
        params["userId"] = AppCache.User.getUserId()
        params["userName"] = name
        params["cardNumber"] = idNumber
        val url = NetHost.hostBpApi() + "/bp-extra-service/cert/match"
        val listener = checkIdentityAuthCallback(startTime, callback)
        val jsonObject = JSONObject(params)
        // The parameters are sent as a JSON body, not as a query string.
        val body = jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val observable = Net.getPrivateService().post(url, body, emptyMap())
        observable?.let { RxUtil.rx(it, checkIdentityAuthObserver(listener, url)) }
    }

    /**
     * 检查加锁模式1
     */
    fun checkLockOne(callback: MCallbackNet<LockOne?>?) {
        val startTime = MTime.getElapsedRealtime()
        // The shared device parameters go out as query parameters on a GET.
        val url = NetHost.hostSAPI() + "/sf/adfg"
        val params = getParamMap()
        val listener = checkLockOneCallback(startTime, callback)
        val observable = Net.getPrivateService().get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, checkLockOneObserver(listener, url)) }
    }

    /**
     * 检查加锁模式2数据
     */
    fun checkLockTwo(callback: MCallbackNet<LockTwo?>, headerMap: Map<String, String>? = null) {
        val startTime = MTime.getElapsedRealtime()
        val params = getParamMap()
        // The literal is a valid media type, so toMediaTypeOrNull returns non-null and the !!
        // holds.
        val mediaType: MediaType = "application/x-www-form-urlencoded;charset=UTF-8".toMediaTypeOrNull()!!
        // The JSONObject only serves to read values back out of getParamMap. Every key read below
        // is set there, so none of these lookups throws for a missing key.
        val jsonObject = JSONObject(params)
        val product = jsonObject["product"]
        val channel = jsonObject["channel"]
        val oaid = jsonObject["oaid"]
        val androidId = jsonObject["androidId"]
        val userId = AppCache.User.getUserId()
        val appVersion = jsonObject["appVersion"]
        val isVp = jsonObject["isVp"]
        // isPkgSw comes from isLockOne(), not from getParamMap.
        val isPkgSw = BaseApp.appInfo.isLockOne()
        val sdkVersion = jsonObject["sdkVersion"]
        val ua =MWebView.ua()
        val model: String = Build.MODEL
        // The field order and literal values are fixed. imei and lcPkgs are sent empty, pkgs and
        // mac as the text "null", and scRecord as 0. The values are put in exactly as read above.
        val body = "product=$product&channel=$channel&oaid=$oaid&imei=&androidId=$androidId&pkgs=null&lcPkgs=&userId=$userId&mac=null&appVersion=$appVersion&scRecord=0&isVp=$isVp&isPkgSw=$isPkgSw&sdkVersion=$sdkVersion&ua=$ua&model=$model".toRequestBody(mediaType)
        val url =NetHost.hostSAPI() + "/safe/adrd/lc"
        val listener = checkLockTwoCallback(startTime, callback)
        // Headers supplied by the caller are forwarded as given. When there are none, an empty map
        // is sent.
        val observable = Net.getPrivateService().post(url, body, headerMap ?: emptyMap())
        observable?.let { RxUtil.rx(it, checkLockTwoObserver(listener, url)) }
    }

    /**
     * 检测实名认证状态
     */
    fun checkRealName(callback: MCallbackNet<RealNameShowCheck?>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["product"] = BaseApp.appInfo.product()
        // mac is always sent as an empty value.
        params["mac"] = ""
        params["os"] = BaseApp.appInfo.os()
        params["oaid"] = BaseApp.appInfo.oaid()
        params["appId"] = BaseApp.appInfo.appId()
        params["pkgId"] = BaseApp.appInfo.pkgId()
        params["version"] = BaseApp.appInfo.appVersion()
        params["channel"] = BaseApp.appInfo.channel()
        params["androidId"] = BaseApp.appInfo.androidId()
        params["ocpcDeviceId"] = BaseApp.appInfo.deviceId()

        // The path is made of the host, a server prefix and the endpoint, in that order.
        val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/real/name"
        val listener =  checkRealNameCallback(startTime, callback)
        val observable = Net.getPrivateService().get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, checkRealNameObserver(listener, url)) }
    }

    /**
     * 获取视频素材
     */
    fun getClipData(callback: MCallbackNet<ClipVideoData?>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["productName"] = BaseApp.appInfo.appName()
        params["videoType"] = "1"
        params["dsp"] = "toutiao"
        params["recentDayNum"] = "100"
        val url = NetHost.hostAsa() + "/videoMaterial/getRandomVideo"
        val listener =  getClipDataCallback(startTime, callback)
        val observable = Net.getPrivateService().get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, getClipDataObserver(listener, url)) }
    }

    /**
     * 获取公共配置信息
     */
    fun getCommonConfig(callback: MCallbackNet<CommonConfig?>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        // Every group uses the same URL. Only the callback and observer, which decide how the
        // response is handled, change with the group. The first matching check wins. If no group
        // matches, nothing is sent.
        if (GroupUtils.isG1()) {
            val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/app/common"
            val listener = getCommonConfigG1Callback(startTime, callback)
            val observable = Net.getPrivateService().get(url, params, emptyMap())
            observable?.let { RxUtil.rx(it, getCommonConfigG1Observer(listener, url)) }
        } else if (GroupUtils.isG5()) {
            val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/app/common"
            val listener = getCommonConfigG5Callback(startTime, callback)
            val observable = Net.getPrivateService().get(url, params, emptyMap())
            observable?.let { RxUtil.rx(it, getCommonConfigG5Observer(listener, url)) }
        } else if (GroupUtils.isG7()) {
            val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/app/common"
            val listener = getCommonConfigG7Callback(startTime, callback)
            val observable = Net.getPrivateService().get(url, params, emptyMap())
            observable?.let { RxUtil.rx(it, getCommonConfigG7Observer(listener, url)) }
        } else if (GroupUtils.isG10()) {
            val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/app/common"
            val listener = getCommonConfigG10Callback(startTime, callback)
            val observable = Net.getPrivateService().get(url, params, emptyMap())
            observable?.let { RxUtil.rx(it, getCommonConfigG10Observer(listener, url)) }
        }
    }

    /**
     * 获取进程值
     */
    fun getProcessId(): String {
        val stringBuilder = StringBuilder()
        try {
            val activityManager = BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcessInfoList = activityManager.runningAppProcesses
            // runningAppProcesses can be null, and entries are checked one by one. Either way, an
            // empty string is returned when nothing is found.
            if (runningAppProcessInfoList != null) {
                for (runningAppProcessInfo in runningAppProcessInfoList) {
                    if (runningAppProcessInfo != null) {
                        stringBuilder.append(runningAppProcessInfo.pid)
                    }
                }
            }
        } catch (e: Exception) {
            // When the lookup fails, the exception message is returned instead of pids, so callers
            // get text instead of an exception.
            stringBuilder.append(e.message)
        }
        return stringBuilder.toString()
    }

    /**
     * isSDKDisableByLocal 是否禁用本地禁用
     */
    fun isSDKDisableByLocal(): Boolean {
        // The method is private and static in AbstractSensorsDataAPI, so it is looked up by name
        // and made accessible. invoke(null) works only because it is static.
        try {
            // 获取类
            val sensorsDataAPIClass: Class<*> = Class.forName("com.sensorsdata.analytics.android.sdk.AbstractSensorsDataAPI")
            // 获取私有静态方法
            val isSDKDisableByLocal = sensorsDataAPIClass.getDeclaredMethod("isSDKDisableByLocal")
            //开启私有权限
            isSDKDisableByLocal.isAccessible = true
            // Only the four listed reflection exceptions are caught. A ClassCastException from
            // this cast would reach the caller; reportAdStat catches it there.
            val result = isSDKDisableByLocal.invoke(null) as Boolean

            MLog.d("是否被本地禁用:$result")

            return result
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        // A false result means either "not disabled" or "the reflective lookup failed". The two
        // cases cannot be told apart here.
        return false
    }

    /**
     * isSDKDisabledByRemote 是否禁用远程禁用
     */
    fun isSDKDisabledByRemote(): Boolean {
        try {
            // 获取类
            val sensorsDataAPIClass: Class<*> = Class.forName("com.sensorsdata.analytics.android.sdk.AbstractSensorsDataAPI")
            // 获取私有静态方法
            val isSDKDisabledByRemote = sensorsDataAPIClass.getDeclaredMethod("isSDKDisabledByRemote")
            //开启私有权限
            isSDKDisabledByRemote.isAccessible = true
            val result = isSDKDisabledByRemote.invoke(null) as Boolean

            MLog.d("是否被远程禁用:$result")

            return result
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 注册用户,获取userId
     */
    fun register(callback: MCallbackNet<UserRegister?>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["oaid"] = BaseApp.appInfo.oaid()
        params["appId"] = BaseApp.appInfo.appId()
        params["pkgId"] = BaseApp.appInfo.pkgId()
        val url = NetHost.hostUser() + "/bp/user/register"
        val listener = registerCallback(startTime, callback)
        val observable = Net.getPrivateService().get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, registerObserver(listener, url)) }

    }

    // 需要上报广告日志的产品列表
    val reportAdStatList = listOf<String>("")

    /**
     * 上报广告
     */
    fun reportAdStat(adTypeCode: Int, adStepCode: Int, adType: String = "-1", posId: String = "-1") {
        // The report is best effort. Any exception while building or sending it is printed and
        // swallowed, and there is no callback.
        try {
            // Only products listed in reportAdStatList send anything. For every other product this
            // method does nothing.
            if (reportAdStatList.contains(BaseApp.appInfo.product())) {
                val params = mutableMapOf<String, String>()
                val typeString = StringBuilder()
                typeString.append(BaseApp.appInfo.appVersion())
                typeString.append("_" + BaseApp.appInfo.product())
                typeString.append("_" + BaseApp.appInfo.channel())
                typeString.append("_" + adTypeCode)
                typeString.append("_" + adStepCode)
                typeString.append("_" + Process.myPid())
                // getProcessId joins the pids with no separator, so processes 1234 and 1250 give
                // "12341250". If the lookup throws, the exception message takes their place.
                typeString.append("_process:" + getProcessId())
                typeString.append("_network:" + MTool.isNetworkAvailable())
                // This diagnostic section is appended only when SensorsDataAPI reports itself
                // disabled, and it starts with "@" instead of "_". A report with analytics enabled
                // reads like "2.1.0_prod_ch_3_2_1234_process:12341250_network:true", with no
                // "@local:" part.
                if (SensorsDataAPI.isSDKDisabled()) {
                    typeString.append("@local:" + isSDKDisableByLocal())
                    typeString.append("_remote:" + isSDKDisabledByRemote())
                    // This logs the runtime class name of the shared instance, which shows which
                    // implementation is active.
                    typeString.append("_name:" + SensorsDataAPI.sharedInstance().javaClass.kotlin.simpleName)
                    // This is true when the shared instance is the empty implementation.
                    typeString.append("_instance:" + (SensorsDataAPI.sharedInstance() is SensorsDataAPIEmptyImplementation))
                    // The null check runs first so that isDisableSDK is never read from a null
                    // options object.
                    typeString.append("_isDisableSDK:" + (SensorsDataAPI.getConfigOptions() != null && SensorsDataAPI.getConfigOptions().isDisableSDK))
                    typeString.append("_isNull:" + (SensorsDataAPI.getConfigOptions() == null))
                    typeString.append("_option:" + (if (SensorsDataAPI.getConfigOptions() == null) "null" else SensorsDataAPI.getConfigOptions().javaClass.kotlin.simpleName))
                }
                params["type"] = typeString.toString()
                // userId, posId and adType are sent as separate fields, apart from the combined
                // type string.
                params["userId"] = AppCache.User.getUserId()
                params["posId"] = posId
                params["adType"] = adType
                MLog.d("reportAdStat " + params["type"])
                val url =NetHost.hostSAPI() + "/client/test/record"
                val listener = reportAdStatCallback()
                val jsonObject = JSONObject(params)
                val body = jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
                val observable = Net.getPrivateService().post(url, body, emptyMap())
                observable?.let { RxUtil.rx(it, reportAdStatObserver(listener, url)) }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 上报看视频完毕
     */
    fun reportLookVideo(sign: String, mapParam: ArrayMap<String, Any>, callback: MCallbackNet<Boolean?>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        // Caller entries are copied first, so the fixed keys set below overwrite any caller entry
        // with the same name. Every value is sent as its toString().
        val iterator = mapParam.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            params[next.key] = next.value.toString()
        }
        params["oaid"] = BaseApp.appInfo.oaid()
        params["sign"] = sign
        params["appId"] = BaseApp.appInfo.appId()
        params["pkgId"] = BaseApp.appInfo.pkgId()
        val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/ad/lookVideo"
        val listener = reportLookVideoCallback(startTime, callback)
        val observable = Net.getPrivateService().get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, reportLookVideoObserver(listener, url)) }
    }

    /**
     * 上报看视频完毕
     */
    fun reportLookVideoG5(sign: String, position: Int, adType: Int, callback: MCallbackNet<AdReward?>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["position"] = position.toString()
        params["adType"] = adType.toString()
        val header = mutableMapOf<String, String>()
        // Here sign goes in a request header, not in the query as it does in reportLookVideo.
        header["sign"] = sign
        val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/look/ad/video"
        val listener = reportLookVideoG5Callback(startTime, callback)
        val observable = Net.getPrivateService().get(url, params, header)
        observable?.let { RxUtil.rx(it, reportLookVideoG5Observer(listener, url)) }
    }

    /**
     * 上报推送registerId
     */
    fun saveRegisterId(registerId: String, callback: MCallbackNet<Boolean?>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["registerId"] = registerId
        params["product"] = BaseApp.appInfo.product()
        params["os"] = BaseApp.appInfo.os()
        params["oaid"] = BaseApp.appInfo.oaid()
        params["appId"] = BaseApp.appInfo.appId()
        params["androidId"] = BaseApp.appInfo.androidId()
        val url = NetHost.hostOppoPush() + "/push/message/saveRegisterId"
        val listener = saveRegisterIdCallback(startTime, callback)
        val jsonObject = JSONObject(params)
        val body = jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val observable = Net.getPrivateService().post(url, body, emptyMap())
        observable?.let { RxUtil.rx(it, saveRegisterIdObserver(listener, url)) }
    }

    /**
     * 注销用户
     */
    fun unregisterUser(callback: MCallbackNet<UnregisterResult?>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        val url = NetHost.hostUser() + "/bp/user/cancelUser"
        val listener = unregisterUserCallback(startTime, callback)
        // The request carries no parameters of its own.
        val observable = Net.getPrivateService().get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, unregisterUserObserver(listener, url)) }
    }

}
