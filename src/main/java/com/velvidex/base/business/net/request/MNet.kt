/*
 * Builds and sends the app's HTTP requests and turns their JSON replies into results or error
 * codes. The request methods of MNet gather parameters from BaseApp.appInfo, AppCache or their
 * arguments, join a NetHost host with a path, get an observable from Net.privateService and
 * subscribe it through RxUtil.rx with an observer that wraps a per-request callback. The top-level
 * factory functions create those callback and observer pairs. parseLockTwo and the generic
 * reportLookVideo read status or code, message and data or result from a reply, then call an
 * INetCallback on the main thread. MNet keeps no state between calls, and each request builds a
 * fresh parameter map.
 */
package com.velvidex.base.business.net.request

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.ArrayMap
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.DefaultResponseInterceptor
import com.velvidex.base.business.base.net.request.Net
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.base.net.request.parse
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
import com.velvidex.base.business.net.bean.group.G10Config
import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.business.net.bean.group.G5Config
import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.net.base.RxUtil
import com.velvidex.base.library.tool.MEmulator
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.MTool
import com.velvidex.base.library.tool.MWebView
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import constants.AdConstants
import java.lang.reflect.InvocationTargetException
import java.net.URLEncoder
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Parses one reply body for the lock-two request on Dispatchers.IO, switching to Dispatchers.Main
 * for every callback call, so it can be started from any coroutine. url is used only in logs and
 * MStatNew.hitHttpParseError reports. With a null callback the reply is still parsed and reported,
 * but nobody is told the outcome.
 */
internal suspend fun parseLockTwo(response: String, url: String, callback: INetCallback<*>?) =
    withContext(Dispatchers.IO) {
        // The raw body is logged before any parsing, so a body that fails below still shows up in
        // the log.
        MLog.d("ResponseParserData：$response")
        // A body that is not a JSON object is reported through onFailed on the main thread.
        val jsonObject = try {
            JSONObject(response)
        } catch (e: org.json.JSONException) {
            withContext(Dispatchers.Main) {
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                callback?.onFailed(NetCode.JSONException.code, NetCode.JSONException.msg)
            }
            // Returning from withContext here skips the status checks, and the suspend call
            // completes after onFailed.
            return@withContext
        }
        // status takes priority over code, and a reply with neither counts as 0:
        // {"status":0,"code":1} gives 0 and {"code":200} gives 200. Only NetCode.isNetOk decides
        // whether that code is a success.
        val errorCode: Int = if (jsonObject.has("status")) {
            jsonObject.optInt("status")
        } else {
            if (jsonObject.has("code")) jsonObject.optInt("code") else 0
        }
        val errorMsg: String = if (jsonObject.has("message")) {
            jsonObject.optString("message")
        } else {
            ""
        }
        // optString turns an object under data into its JSON text so Gson can parse it again
        // below. With neither data nor result, the whole body becomes the payload, so a bare
        // {"code":200,"x":1} is parsed as a LockTwo itself.
        val data: String = if (jsonObject.has("data")) {
            jsonObject.optString("data")
        } else if (jsonObject.has("result")) {
            jsonObject.optString("result")
        } else {
            response
        }
        if (NetCode.isNetOk(errorCode)) {
            // Raw result types are handed over directly; anything else is parsed with Gson
            val kClass: KClass<*> = LockTwo::class
            when (kClass) {
                JSONObject::class -> withContext(Dispatchers.Main) {
                    (callback as? INetCallback<LockTwo>)?.onSuccess(JSONObject(data) as LockTwo)
                }
                String::class -> withContext(Dispatchers.Main) {
                    (callback as? INetCallback<LockTwo>)?.onSuccess(data as LockTwo)
                }
                Boolean::class -> withContext(Dispatchers.Main) {
                    (callback as? INetCallback<LockTwo>)?.onSuccess(true as LockTwo)
                }
                Any::class -> withContext(Dispatchers.Main) {
                    (callback as? INetCallback<LockTwo>)?.onSuccess(data as LockTwo)
                }
                else -> try {
                    // A blank payload and a Gson failure are reported through onFailed.
                    if (data.isNotBlank()) {
                        // Gson runs on the IO dispatcher, and only the delivery of t moves to the
                        // main thread.
                        val t = Gson().fromJson(data, LockTwo::class.java)
                        withContext(Dispatchers.Main) {
                                (callback as? INetCallback<LockTwo>)?.onSuccess(t)
                        }
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(url, "请求结果空数据")
                        // A blank payload reaches the callback as NetCode.NullDataException,
                        // whereas the generic reportLookVideo tells its callback nothing in that
                        // case.
                        withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                    }
                } catch (e: Exception) {
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(url, "T Exception:$e")
                    // Only a Gson JsonParseException reaches onFailed. Any other exception from
                    // fromJson is logged and reported, and the callback gets no call for this
                    // reply.
                    if (e is com.google.gson.JsonParseException) {
                        withContext(Dispatchers.Main) { callback?.onFailed(NetCode.JsonParseException.code, NetCode.JsonParseException.msg) }
                    }
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                // errorCode and errorMsg are the server's own values and go to onFailed unchanged;
                // errorMsg is empty when the reply has no message key.
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callback?.onFailed(errorCode, errorMsg)
            }
        }
    }

/**
 * Reads status or code, message and data or result the same way parseLockTwo does, but the reified
 * T picks the branch. The work runs as an async child of the receiver scope, on that scope's
 * dispatcher, and the Deferred is returned. callback is INetCallback<Any?>, so each branch can
 * pass a differently typed value; for example, reportLookVideo<Boolean> delivers true without
 * reading the payload.
 */
inline fun <reified T: Any> CoroutineScope.reportLookVideo(response: String, url: String, callback: INetCallback<Any?>?) = async  {

	MLog.d("ResponseParserData：${response}")

	// No try surrounds this parse, so a body that is not a JSON object throws JSONException out of
	// the async block instead of reaching onFailed.
	val jsonObject = JSONObject(response)
	// 解析响应码
	val errorCode = if (jsonObject.has("status")) {
		jsonObject.optInt("status")
	} else if (jsonObject.has("code")) {
		jsonObject.optInt("code")
	} else {
		0
	}

	// 解析响应消息
	val errorMsg = if (jsonObject.has("message")) {
		jsonObject.optString("message")
	} else {
		""
	}

	// 解析响应数据
	val jsonData = if (jsonObject.has("data")) {
		jsonObject.optString("data")
	} else if (jsonObject.has("result")) {
		jsonObject.optString("result")
	} else {
		response
	}

	// 统一成功码判断
	if (NetCode.isNetOk(errorCode)) {
		// T::class can be checked at runtime only because T is reified. JSONObject, String,
		// Boolean and Any get the payload as is, or true; every other type goes through Gson.
		when (T::class) {
			JSONObject::class -> {
				// 返回成功数据
				withContext(Dispatchers.Main) {
					withContext(Dispatchers.Main) {
						// JSONObject(jsonData) throws if the payload is not an object, for example
						// when data held a plain string.
						callback?.onSuccess(JSONObject(jsonData))
					}
				}
				return@async
			}

			String::class -> {
				withContext(Dispatchers.Main) {
					// 返回成功数据
					callback?.onSuccess(jsonData)
				}
				return@async
			}

			Boolean::class -> {
				withContext(Dispatchers.Main) {
					// 返回成功数据
					callback?.onSuccess(true)
				}
				return@async
			}

			Any::class -> {
				withContext(Dispatchers.Main) {
					callback?.onSuccess(jsonData)
				}
				return@async
			}

			else -> {
				try {
					// A blank payload, such as a data key holding an empty string, is logged and
					// reported, but neither onSuccess nor onFailed is called.
					if (jsonData.isNotBlank()) {
						// 解析结果
						val data = Gson().fromJson(jsonData, T::class.java)
						withContext(Dispatchers.Main) {
							callback?.onSuccess(data)
						}
						return@async
					} else {
						MToast.showDebug("空数据")
						MLog.e("接口异常--空数据")
						// 上报：服务器返回格式错误
						MStatNew.hitHttpParseError(
							url,
							"请求结果空数据")
						return@async
					}
				} catch (e: Exception) {
					MToast.showDebug("Exception:${e}")
					MLog.e("接口异常--Exception:${e}")
					// 上报：服务器返回格式错误
					MStatNew.hitHttpParseError(
						url,
						"T Exception:${e}")
					return@async
				}
			}
		}


	} else {
		// A non-ok code goes to onFailed on the main thread with the server's own code and
		// message.
		withContext(Dispatchers.Main) {
			MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
			MStatNew.hitHttpParseError(
				url,
				"onError errorCode=$errorCode errorMsg=$errorMsg")
			callback?.onFailed(errorCode, errorMsg)
		}
	}
}

/**
 * Every request method except reportAdStat records MTime.getElapsedRealtime() as its start time,
 * which the wrapper callback receives. A request subscribes only when Net.privateService returns
 * an observable; when that is null, no request is sent and the business callback is never called.
 */
object MNet {

    /**
     * Builds a new map of eight string entries on each call. The results of MTool.useVpn() and
     * MEmulator.isEmulator() are stored as "true" or "false". checkLockOne sends the map as is,
     * and checkLockTwo reads values back out of it by key.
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
     * value.toString() turns null into the text "null" before encoding, and URLEncoder encodes a
     * space as +, so "ab c&d" becomes ab+c%26d.
     */
    private fun formEncode(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")

    /**
     * 微信登录
     */
    fun bindWechat(wechatCode: String?, callback: MCallbackNet<BindWechat>?) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["oaid"] = BaseApp.appInfo.oaid()
        params["appId"] = BaseApp.appInfo.appId()
        params["pkgId"] = BaseApp.appInfo.pkgId()
        // A null wechatCode is sent as an empty authCode rather than being left out.
        params["authCode"] = wechatCode ?: ""
        val url = NetHost.hostUser() + "/bp/user/bindOrLoginByWechat"
        val listener = bindWechatCallback(startTime, callback)
        val observable = Net.privateService.get(url, params, emptyMap())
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
        // JSONObject(params) copies the four entries, so the body is one JSON object with appId,
        // userId, userName and cardNumber, sent as application/json.
        val jsonObject = JSONObject(params)
        val body = jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val observable = Net.privateService.post(url, body, emptyMap())
        observable?.let { RxUtil.rx(it, checkIdentityAuthObserver(listener, url)) }
    }

    /**
     * 检查加锁模式1
     */
    fun checkLockOne(callback: MCallbackNet<LockOne>?) {
        val startTime = MTime.getElapsedRealtime()
        // Sends getParamMap unchanged to hostSAPI; unlike checkLockTwo, it adds no userId.
        val url = NetHost.hostSAPI() + "/sf/adfg"
        val params = getParamMap()
        val listener = checkLockOneCallback(startTime, callback)
        val observable = Net.privateService.get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, checkLockOneObserver(listener, url)) }
    }

    /**
     * 检查加锁模式2数据
     */
    fun checkLockTwo(callback: MCallbackNet<LockTwo>, headerMap: Map<String, String>? = null) {
        val startTime = MTime.getElapsedRealtime()
        val params = getParamMap()
        // toMediaTypeOrNull returns null only for a malformed type string; this literal is well
        // formed, so the !! does not throw.
        val mediaType: MediaType = "application/x-www-form-urlencoded;charset=UTF-8".toMediaTypeOrNull()!!
        // The JSONObject exists only to read values back. getParamMap always puts each key read
        // below, so JSONObject.get does not throw. isEmulator is in the map but is not sent in
        // this body.
        val jsonObject = JSONObject(params)
        val product = jsonObject["product"]
        val channel = jsonObject["channel"]
        val oaid = jsonObject["oaid"]
        val androidId = jsonObject["androidId"]
        // userId, isPkgSw, ua and model come from outside getParamMap: the user cache,
        // BaseApp.appInfo.isLockOne(), MWebView.ua() and Build.MODEL.
        val userId = AppCache.User.getUserId()
        val appVersion = jsonObject["appVersion"]
        val isVp = jsonObject["isVp"]
        val isPkgSw = BaseApp.appInfo.isLockOne()
        val sdkVersion = jsonObject["sdkVersion"]
        val ua =MWebView.ua()
        val model: String = Build.MODEL
        // The field order and literal values are fixed. imei and lcPkgs are sent empty, pkgs and
        // mac as the text "null", and scRecord as 0. The values read above are URL-encoded.
        val body = "product=${formEncode(product)}&channel=${formEncode(channel)}&oaid=${formEncode(oaid)}&imei=&androidId=${formEncode(androidId)}&pkgs=null&lcPkgs=&userId=${formEncode(userId)}&mac=null&appVersion=${formEncode(appVersion)}&scRecord=0&isVp=${formEncode(isVp)}&isPkgSw=${formEncode(isPkgSw)}&sdkVersion=${formEncode(sdkVersion)}&ua=${formEncode(ua)}&model=${formEncode(model)}".toRequestBody(mediaType)
        val url =NetHost.hostSAPI() + "/safe/adrd/lc"
        val listener = checkLockTwoCallback(startTime, callback)
        // headerMap goes in the third argument, the one reportLookVideoG5 fills with its sign
        // header; a null headerMap becomes an empty map.
        val observable = Net.privateService.post(url, body, headerMap ?: emptyMap())
        observable?.let { RxUtil.rx(it, checkLockTwoObserver(listener, url)) }
    }

    /**
     * 检测实名认证状态
     */
    fun checkRealName(callback: MCallbackNet<RealNameShowCheck>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["product"] = BaseApp.appInfo.product()
        // mac is always sent as an empty string.
        params["mac"] = ""
        params["os"] = BaseApp.appInfo.os()
        params["oaid"] = BaseApp.appInfo.oaid()
        params["appId"] = BaseApp.appInfo.appId()
        params["pkgId"] = BaseApp.appInfo.pkgId()
        params["version"] = BaseApp.appInfo.appVersion()
        params["channel"] = BaseApp.appInfo.channel()
        params["androidId"] = BaseApp.appInfo.androidId()
        // ocpcDeviceId takes BaseApp.appInfo.deviceId(), which is separate from the androidId
        // entry above.
        params["ocpcDeviceId"] = BaseApp.appInfo.deviceId()

        // Unlike register and bindWechat on hostUser, this path puts NetHost.getServerPrefix()
        // between the host and the path.
        val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/real/name"
        val listener =  checkRealNameCallback(startTime, callback)
        val observable = Net.privateService.get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, checkRealNameObserver(listener, url)) }
    }

    /**
     * 获取视频素材
     */
    fun getClipData(callback: MCallbackNet<ClipVideoData>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["productName"] = BaseApp.appInfo.appName()
        // videoType, dsp and recentDayNum are fixed strings; only productName depends on the app.
        params["videoType"] = "1"
        params["dsp"] = "toutiao"
        params["recentDayNum"] = "100"
        val url = NetHost.hostAsa() + "/videoMaterial/getRandomVideo"
        val listener =  getClipDataCallback(startTime, callback)
        val observable = Net.privateService.get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, getClipDataObserver(listener, url)) }
    }

    /**
     * 获取公共配置信息
     */
    fun getCommonConfig(callback: MCallbackNet<CommonConfig>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        // The group checks run in the order G1, G5, G7, G10, so the first true one decides. All
        // four branches hit the same URL with an empty params map and differ only in callback and
        // observer. When no check holds, no request is sent and callback is never called.
        if (GroupUtils.isG1()) {
            val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/app/common"
            val listener = getCommonConfigG1Callback(startTime, callback)
            val observable = Net.privateService.get(url, params, emptyMap())
            observable?.let { RxUtil.rx(it, getCommonConfigG1Observer(listener, url)) }
        } else if (GroupUtils.isG5()) {
            val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/app/common"
            val listener = getCommonConfigG5Callback(startTime, callback)
            val observable = Net.privateService.get(url, params, emptyMap())
            observable?.let { RxUtil.rx(it, getCommonConfigG5Observer(listener, url)) }
        } else if (GroupUtils.isG7()) {
            val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/app/common"
            val listener = getCommonConfigG7Callback(startTime, callback)
            val observable = Net.privateService.get(url, params, emptyMap())
            observable?.let { RxUtil.rx(it, getCommonConfigG7Observer(listener, url)) }
        } else if (GroupUtils.isG10()) {
            val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/app/common"
            val listener = getCommonConfigG10Callback(startTime, callback)
            val observable = Net.privateService.get(url, params, emptyMap())
            observable?.let { RxUtil.rx(it, getCommonConfigG10Observer(listener, url)) }
        }
    }

    /**
     * 获取进程值
     */
    fun getProcessId(): String {
        // Concatenates the pid of each running process with no separator, so pids 1234 and 5678
        // give "12345678"; a null list gives an empty string.
        val stringBuilder = StringBuilder()
        try {
            val activityManager = BaseApp.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcessInfoList = activityManager.runningAppProcesses
            if (runningAppProcessInfoList != null) {
                for (runningAppProcessInfo in runningAppProcessInfoList) {
                    if (runningAppProcessInfo != null) {
                        stringBuilder.append(runningAppProcessInfo.pid)
                    }
                }
            }
        } catch (e: Exception) {
            // On an exception, the message text is appended after any pids already written, or
            // "null" when the message is null.
            stringBuilder.append(e.message)
        }
        return stringBuilder.toString()
    }

    /**
     * isSDKDisableByLocal 是否禁用本地禁用
     */
    fun isSDKDisableByLocal(): Boolean {
        // Calls a non-public static method of the Sensors Data SDK class through reflection;
        // invoke(null) works only because the method is static. Any of the four caught reflection
        // failures makes the method return false.
        try {
            // 获取类
            val sensorsDataAPIClass: Class<*> = Class.forName("com.sensorsdata.analytics.android.sdk.AbstractSensorsDataAPI")
            // 获取私有静态方法
            val isSDKDisableByLocal = sensorsDataAPIClass.getDeclaredMethod("isSDKDisableByLocal")
            //开启私有权限
            isSDKDisableByLocal.isAccessible = true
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
        return false
    }

    /**
     * isSDKDisabledByRemote 是否禁用远程禁用
     */
    fun isSDKDisabledByRemote(): Boolean {
        // Uses the same reflection as isSDKDisableByLocal, for the remote flag, and returns false
        // on any of the four caught failures.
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
    fun register(callback: MCallbackNet<UserRegister>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["oaid"] = BaseApp.appInfo.oaid()
        params["appId"] = BaseApp.appInfo.appId()
        params["pkgId"] = BaseApp.appInfo.pkgId()
        val url = NetHost.hostUser() + "/bp/user/register"
        val listener = registerCallback(startTime, callback)
        val observable = Net.privateService.get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, registerObserver(listener, url)) }

    }

    // 需要上报广告日志的产品列表
    val reportAdStatList = listOf<String>("")

    /**
     * 上报广告
     */
    fun reportAdStat(adTypeCode: Int, adStepCode: Int, adType: String = "-1", posId: String = "-1") {
        try {
            // Nothing is sent unless the current product is in reportAdStatList. The whole body
            // sits inside try, so any failure only prints its stack trace.
            if (reportAdStatList.contains(BaseApp.appInfo.product())) {
                val params = mutableMapOf<String, String>()
                // Fields are joined with _. For example, appVersion 1.2, product p, channel c,
                // codes 3 and 4, pid 99 with one running process 99, and the network up give
                // "1.2_p_c_3_4_99_process:99_network:true".
                val typeString = StringBuilder()
                typeString.append(BaseApp.appInfo.appVersion())
                typeString.append("_" + BaseApp.appInfo.product())
                typeString.append("_" + BaseApp.appInfo.channel())
                typeString.append("_" + adTypeCode)
                typeString.append("_" + adStepCode)
                typeString.append("_" + Process.myPid())
                typeString.append("_process:" + getProcessId())
                typeString.append("_network:" + MTool.isNetworkAvailable())
                // These segments are appended only when SensorsDataAPI.isSDKDisabled() is true.
                // They record the local and remote flags, the shared instance's class, whether it
                // is the empty implementation, and the state of the config options.
                if (SensorsDataAPI.isSDKDisabled()) {
                    typeString.append("@local:" + isSDKDisableByLocal())
                    typeString.append("_remote:" + isSDKDisabledByRemote())
                    typeString.append("_name:" + SensorsDataAPI.sharedInstance().javaClass.kotlin.simpleName)
                    typeString.append("_instance:" + (SensorsDataAPI.sharedInstance() is SensorsDataAPIEmptyImplementation))
                    // && short-circuits, so isDisableSDK is read only when getConfigOptions() is
                    // non-null; the _option segment likewise prints null instead of a class name.
                    typeString.append("_isDisableSDK:" + (SensorsDataAPI.getConfigOptions() != null && SensorsDataAPI.getConfigOptions().isDisableSDK))
                    typeString.append("_isNull:" + (SensorsDataAPI.getConfigOptions() == null))
                    typeString.append("_option:" + (if (SensorsDataAPI.getConfigOptions() == null) "null" else SensorsDataAPI.getConfigOptions().javaClass.kotlin.simpleName))
                }
                params["type"] = typeString.toString()
                params["userId"] = AppCache.User.getUserId()
                // posId and adType are "-1" when callers leave out those arguments.
                params["posId"] = posId
                params["adType"] = adType
                MLog.d("reportAdStat " + params["type"])
                val url =NetHost.hostSAPI() + "/client/test/record"
                // This callback takes no start time and no business callback, so the reply reaches
                // no caller.
                val listener = reportAdStatCallback()
                val jsonObject = JSONObject(params)
                val body = jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
                val observable = Net.privateService.post(url, body, emptyMap())
                observable?.let { RxUtil.rx(it, reportAdStatObserver(listener, url)) }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 上报看视频完毕
     */
    fun reportLookVideo(sign: String, mapParam: ArrayMap<String, Any>, callback: MCallbackNet<Boolean>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        val iterator = mapParam.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Each mapParam value is sent as its toString() text.
            params[next.key] = next.value.toString()
        }
        // These fixed keys are written after the copy, so they replace same-named entries: a sign
        // or oaid in mapParam gives way to the sign argument and BaseApp.appInfo.oaid().
        params["oaid"] = BaseApp.appInfo.oaid()
        params["sign"] = sign
        params["appId"] = BaseApp.appInfo.appId()
        params["pkgId"] = BaseApp.appInfo.pkgId()
        val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/ad/lookVideo"
        val listener = reportLookVideoCallback(startTime, callback)
        val observable = Net.privateService.get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, reportLookVideoObserver(listener, url)) }
    }

    /**
     * 上报看视频完毕
     */
    fun reportLookVideoG5(sign: String, position: Int, adType: Int, callback: MCallbackNet<AdReward>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["position"] = position.toString()
        params["adType"] = adType.toString()
        val header = mutableMapOf<String, String>()
        // Here sign travels in the header map, not in the query parameters as in reportLookVideo.
        header["sign"] = sign
        val url = NetHost.hostBpApi() + NetHost.getServerPrefix() + "/look/ad/video"
        val listener = reportLookVideoG5Callback(startTime, callback)
        val observable = Net.privateService.get(url, params, header)
        observable?.let { RxUtil.rx(it, reportLookVideoG5Observer(listener, url)) }
    }

    /**
     * 上报推送registerId
     */
    fun saveRegisterId(registerId: String, callback: MCallbackNet<Boolean>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        params["registerId"] = registerId
        params["product"] = BaseApp.appInfo.product()
        params["os"] = BaseApp.appInfo.os()
        params["oaid"] = BaseApp.appInfo.oaid()
        params["appId"] = BaseApp.appInfo.appId()
        params["androidId"] = BaseApp.appInfo.androidId()
        // The only request here sent to NetHost.hostOppoPush(), as a JSON body.
        val url = NetHost.hostOppoPush() + "/push/message/saveRegisterId"
        val listener = saveRegisterIdCallback(startTime, callback)
        val jsonObject = JSONObject(params)
        val body = jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val observable = Net.privateService.post(url, body, emptyMap())
        observable?.let { RxUtil.rx(it, saveRegisterIdObserver(listener, url)) }
    }

    /**
     * 注销用户
     */
    fun unregisterUser(callback: MCallbackNet<UnregisterResult>) {
        val startTime = MTime.getElapsedRealtime()
        val params = mutableMapOf<String, String>()
        // Sends no parameters of its own; the params map stays empty.
        val url = NetHost.hostUser() + "/bp/user/cancelUser"
        val listener = unregisterUserCallback(startTime, callback)
        val observable = Net.privateService.get(url, params, emptyMap())
        observable?.let { RxUtil.rx(it, unregisterUserObserver(listener, url)) }
    }

}

// Callback and observer of each request: the callback records the request stat and hands the
// result on to the business callback; the observer parses the body (status, message, data).

internal fun bindWechatCallback(startTime: Long, callback: MCallbackNet<BindWechat>?) = BindWechatCallback(startTime, callback)

internal fun bindWechatObserver(listener: INetCallback<BindWechat>, url: String) = BindWechatObserver(listener, url)

internal fun checkIdentityAuthCallback(startTime: Long, callback: MCallbackNet<RealNameAuthResult>) = CheckIdentityAuthCallback(startTime, callback)

/**
 * The unchecked cast succeeds at runtime because generic types are erased; the same listener
 * object is passed on, now typed INetCallback<Any?>.
 */
@Suppress("UNCHECKED_CAST")
internal fun checkIdentityAuthObserver(listener: INetCallback<RealNameAuthResult>, url: String) = CheckIdentityAuthObserver(listener as INetCallback<Any?>, url)

internal fun checkLockOneCallback(startTime: Long, callback: MCallbackNet<LockOne>?) = CheckLockOneCallback(startTime, callback)

internal fun checkLockOneObserver(listener: INetCallback<JSONObject>, url: String) = CheckLockOneObserver(listener, url)

internal fun checkLockTwoCallback(startTime: Long, callback: MCallbackNet<LockTwo>) = LockTwoCallback(startTime, callback)

internal fun checkLockTwoObserver(listener: INetCallback<LockTwo>, url: String) = LockTwoObserver(listener, url)

internal fun checkRealNameCallback(startTime: Long, callback: MCallbackNet<RealNameShowCheck>) = RealNameCallback(startTime, callback)

internal fun checkRealNameObserver(listener: INetCallback<RealNameShowCheck>, url: String) = CheckRealNameObserver(listener, url)

internal fun getClipDataCallback(startTime: Long, callback: MCallbackNet<ClipVideoData>) = ClipDataCallback(startTime, callback)

internal fun getClipDataObserver(listener: INetCallback<ClipVideoData>, url: String) = ClipDataObserver(listener, url)

internal fun getCommonConfigG1Callback(startTime: Long, callback: MCallbackNet<CommonConfig>) = CommonConfigG1Callback(startTime, callback)

internal fun getCommonConfigG5Callback(startTime: Long, callback: MCallbackNet<CommonConfig>) = CommonConfigG5Callback(startTime, callback)

internal fun getCommonConfigG7Callback(startTime: Long, callback: MCallbackNet<CommonConfig>) = CommonConfigG7Callback(startTime, callback)

internal fun getCommonConfigG10Callback(startTime: Long, callback: MCallbackNet<CommonConfig>) = CommonConfigG10Callback(startTime, callback)

/**
 * Unchecked cast as in checkIdentityAuthObserver, which lets the G1Config listener reach
 * CommonConfigObserver.
 */
@Suppress("UNCHECKED_CAST")
internal fun getCommonConfigG1Observer(listener: INetCallback<G1Config>, url: String) = CommonConfigObserver(listener as INetCallback<Any?>, url)

internal fun getCommonConfigG5Observer(listener: INetCallback<G5Config>, url: String) = commonConfigObserver(listener, url)

/**
 * Unchecked cast again, which lets the G7Config listener reach CommonConfigG7Observer.
 */
@Suppress("UNCHECKED_CAST")
internal fun getCommonConfigG7Observer(listener: INetCallback<G7Config>, url: String) = CommonConfigG7Observer(listener as INetCallback<Any?>, url)

internal fun getCommonConfigG10Observer(listener: INetCallback<G10Config>, url: String) = commonConfigObserver(listener, url)

internal fun registerCallback(startTime: Long, callback: MCallbackNet<UserRegister>) = RegisterCallback(startTime, callback)

internal fun registerObserver(listener: INetCallback<UserRegister>, url: String) = RegisterObserver(listener, url)

/**
 * Unlike the other callback factories, it takes no start time and no business callback.
 */
internal fun reportAdStatCallback() = ReportAdStatCallback()

internal fun reportAdStatObserver(listener: INetCallback<Boolean>, url: String) = ReportAdStatObserver(listener, url)

internal fun reportLookVideoCallback(startTime: Long, callback: MCallbackNet<Boolean>) = ReportLookVideoCallback(startTime, callback)

internal fun reportLookVideoObserver(listener: INetCallback<Boolean>, url: String) = ReportLookVideoObserver(listener, url)

internal fun reportLookVideoG5Callback(startTime: Long, callback: MCallbackNet<AdReward>) = ReportLookVideoG5Callback(startTime, callback)

/**
 * Reuses the same observer class as reportLookVideoObserver, here with an AdReward listener.
 */
internal fun reportLookVideoG5Observer(listener: INetCallback<AdReward>, url: String) = ReportLookVideoObserver(listener, url)

internal fun saveRegisterIdCallback(startTime: Long, callback: MCallbackNet<Boolean>) = MNetSaveRegisterIdCallback(startTime, callback)

internal fun saveRegisterIdObserver(listener: INetCallback<Any?>, url: String) = MNetSaveRegisterIdObserver(listener, url)

internal fun unregisterUserCallback(startTime: Long, callback: MCallbackNet<UnregisterResult>) = UnregisterCallbackWrapper(startTime, callback)

internal fun unregisterUserObserver(listener: INetCallback<UnregisterResult>, url: String) = UnregisterResponseObserver(listener, url)

/**
 * The G5 and G10 replies have no observer of their own: Net's generic one parses them.
 */
internal inline fun <reified T> commonConfigObserver(listener: INetCallback<T>, url: String) =
    object : DefaultResponseInterceptor<T>(listener, url) {
        // parse<T> gets the concrete type from the reified T at each inlined call site, for
        // example G5Config from getCommonConfigG5Observer.
        override fun parseResult(dataResult: String): Any? = parse<T>(dataResult)
    }
