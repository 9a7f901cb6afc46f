/*
 * Parses a JSON response string into a status, a message and a payload, then reports the outcome
 * to an optional callback on the main dispatcher. When NetCode.isNetOk accepts the status, the
 * reified type T chooses the delivery: a JSONObject, the raw string, true, or a Gson-mapped
 * object. Otherwise the failure is logged, recorded through MStatNew and passed to onFailed with
 * the same status and message.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Inline and reified so that T::class is available at runtime. JSONObject(response) throws on text
 * that is not a JSON object, and nothing in this function catches that.
 */
suspend inline fun <reified T> onNextParse(response: String, url: String, callback: INetCallback<Any?>?) {
    MLog.d("ResponseParserData：$response")
    val responseJson = JSONObject(response)
    // "status" is used before "code" when both are present. A body with neither key gives 0, which
    // isNetOk then judges.
    val status: Int = when {
        responseJson.has("status") -> responseJson.optInt("status")
        responseJson.has("code") -> responseJson.optInt("code")
        else -> 0
    }
    val message = if (responseJson.has("message")) responseJson.optString("message") else ""
    // With neither "data" nor "result", the whole response text becomes the payload.
    val data = when {
        responseJson.has("data") -> responseJson.optString("data")
        responseJson.has("result") -> responseJson.optString("result")
        else -> response
    }

    if (NetCode.isNetOk(status)) {
        // 请求成功
        when (T::class) {
            JSONObject::class -> {
                // The payload is parsed again here, so a "data" value that is an array or plain
                // text throws outside the try block.
                withContext(Dispatchers.Main) { callback?.onSuccess(JSONObject(data)) }
            }
            String::class -> {
                withContext(Dispatchers.Main) { callback?.onSuccess(data) }
            }
            Boolean::class -> {
                // Boolean callers receive true whatever the payload holds.
                withContext(Dispatchers.Main) { callback?.onSuccess(true) }
            }
            Any::class -> {
                withContext(Dispatchers.Main) { callback?.onSuccess(data) }
            }
            else -> {
                // 尝试JSON解析 对象封装
                try {
                    // Blank data or a Gson failure is logged and reported, then passed to onFailed.
                    if (data.isNotBlank()) {
                        val entityData = Gson().fromJson(data, T::class.java)
                        withContext(Dispatchers.Main) { callback?.onSuccess(entityData) }
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(url, "请求结果空数据")
                        withContext(Dispatchers.Main) { callback?.onFailed(status, message) }
                    }
                } catch (e: Exception) {
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(url, "T Exception:$e")
                    withContext(Dispatchers.Main) { callback?.onFailed(status, message) }
                }
            }
        }
    } else {
        // Unlike the success path, the logging and the stat hit here also run on the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$status errorMsg=$message url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$status errorMsg=$message")
            callback?.onFailed(status, message)
        }
    }
}
