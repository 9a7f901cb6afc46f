package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.group.G10Config
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The function is inline with a reified T so that T::class can pick a branch and Gson gets a class
 * token at runtime.
 */
suspend inline fun <reified T : Any> parseResponse(
    response: String?,
    url: String,
    callback: INetCallback<T>?
) {
    MLog.d("ResponseParserData：$response")
    var errorCode: Int = 0
    var errorMsg = ""
    var data = ""
    val json = JSONObject(response)
    // "status" takes precedence over "code"; if neither key is present, errorCode stays 0.
    if (json.has("status")) {
        errorCode = json.optInt("status")
    } else if (json.has("code")) {
        errorCode = json.optInt("code")
    }
    if (json.has("message")) {
        errorMsg = json.optString("message")
    }
    // The payload comes from "data", then "result", then the whole raw response. optString turns a
    // nested object into JSON text, which Gson parses again below.
    data = if (json.has("data")) {
        json.optString("data")
    } else if (json.has("result")) {
        json.optString("result")
    } else {
        response ?: ""
    }
    if (NetCode.isNetOk(errorCode)) {
        when (T::class) {
            String::class -> {
                withContext(Dispatchers.Main) { callback?.onSuccess(data as T) }
            }
            Boolean::class -> {
                // A Boolean request ignores the payload and always reports true.
                withContext(Dispatchers.Main) { callback?.onSuccess(true as T) }
            }
            JSONObject::class -> {
                withContext(Dispatchers.Main) {
                    withContext(Dispatchers.Main) { callback?.onSuccess(data as T) }
                }
            }
            Any::class -> {
                withContext(Dispatchers.Main) { callback?.onSuccess(data as T) }
            }
            else -> {
                // Blank data and parse exceptions are only logged and counted; the callback is not
                // invoked.
                try {
                    if (data.isNotBlank()) {
                        val bean = Gson().fromJson<T>(data, T::class.java)
                        withContext(Dispatchers.Main) { callback?.onSuccess(bean as T) }
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(url, "请求结果空数据")
                    }
                } catch (e: Exception) {
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(url, "T Exception:$e")
                }
            }
        }
    } else {
        // onError
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
        }
    }
}
