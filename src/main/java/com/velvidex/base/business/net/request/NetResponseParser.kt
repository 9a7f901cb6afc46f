/*
 * Parses a JSON response body and hands the result to an optional callback, always on the main
 * dispatcher. The status comes from "status" or "code", the message from "message", and the
 * payload from "data" or "result", or else the whole body. When NetCode.isNetOk accepts the
 * status, the reified type T decides the conversion: JSONObject, String, Boolean, Any, or Gson for
 * any other type. Otherwise the failure is logged, counted through MStatNew and reported through
 * onFailed. A body that is not a JSON object makes the JSONObject constructor throw to the caller.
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
 * 网络返回数据解析器
 * 全局公共解析,（可在相应接口处重新解析）
 */
suspend inline fun <reified T : Any> parseResponse(responseData: String, url: String, callback: INetCallback<T>?) {
    MLog.d("ResponseParserData：$responseData")
    // If neither status key exists, errorCode stays 0, and NetCode.isNetOk alone decides whether
    // that counts as success.
    var errorCode = 0
    var errorMsg = ""
    var resultData = ""
    val response = JSONObject(responseData)
    // When both keys are present, "status" wins over "code".
    when {
        response.has("status") -> errorCode = response.optInt("status")
        response.has("code") -> errorCode = response.optInt("code")
    }
    if (response.has("message")) {
        errorMsg = response.optString("message")
    }
    when {
        // "data" wins over "result", and optString turns a nested value into JSON text, so
        // {"data":{"id":1}} gives "{\"id\":1}".
        response.has("data") -> resultData = response.optString("data")
        response.has("result") -> resultData = response.optString("result")
        else -> resultData = responseData
    }

    if (NetCode.isNetOk(errorCode)) {
        when (T::class) {
            JSONObject::class -> {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(JSONObject(resultData) as T)
                }
            }
            String::class -> {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(resultData as T)
                }
            }
            // The payload is ignored here: any accepted status reports true.
            Boolean::class -> {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(true as T)
                }
            }
            Any::class -> {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(resultData as T)
                }
            }
            else -> {
                try {
                    // Blank payloads and Gson failures are logged and counted, then reported
                    // through onFailed.
                    if (resultData.isNotBlank()) {
                        // Gson maps onto T's raw class, so generic arguments of T are not kept.
                        val data: T = Gson().fromJson(resultData, T::class.java)
                        withContext(Dispatchers.Main) {
                            callback?.onSuccess(data)
                        }
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(url, "请求结果空数据")
                        withContext(Dispatchers.Main) {
                            callback?.onFailed(errorCode, errorMsg)
                        }
                    }
                } catch (e: Exception) {
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(url, "T Exception:$e")
                    withContext(Dispatchers.Main) {
                        callback?.onFailed(errorCode, errorMsg)
                    }
                }
            }
        }
    } else {
        // Logging and statistics on this path also run on the main dispatcher.
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
        }
    }
}
