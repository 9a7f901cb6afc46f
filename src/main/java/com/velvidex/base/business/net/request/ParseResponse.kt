/*
 * Parses a JSON response string into a status code, a message and a payload, then hands the result
 * to an INetCallback on the main dispatcher. The code comes from "status", else "code"; the
 * payload comes from "data", else "result", else the whole response. When NetCode.isNetOk accepts
 * the code, the reified type T picks the conversion: JSONObject, the raw String, a fixed true for
 * Boolean, the string for Any, and Gson for any other type. Otherwise onFailed receives the code
 * and message. It must run inside a coroutine, and the JSONObject built from non-object input
 * throws here without being caught.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.velvidex.base.business.net.bean.group.G5Config
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 *
 * 请求结果解析
 * 这里面的解析需要根据接口字段返回做更改
 */
internal suspend inline fun <reified T> parseResponse(response: String, url: String, callback: INetCallback<T>?) {
    MLog.d("ResponseParserData：$response")
    val jobj = JSONObject(response)
    val code =
            // 正常schema返回的
            if (jobj.has("status")) {
                jobj.optInt("status")
            }
            // jsonp 内嵌返回
            else if (jobj.has("code")) {
                jobj.optInt("code")
            }
            // 其他
            else {
                // A response with neither key yields 0, which NetCode.isNetOk then judges like any
                // other code.
                0
            }

    val msg =
            // 正常schema返回的
            if (jobj.has("message")) {
                jobj.optString("message")
            }
            else {
                ""
            }
    val data =
            // 正常schema返回的
            if (jobj.has("data")) {
                // For a nested object or array, optString returns its JSON text, so the branches
                // below parse it again.
                jobj.optString("data")!!
            }
            // jsonp 内嵌返回
            else if (jobj.has("result")) {
                jobj.optString("result")!!
            } else {
                response
            }
    if (NetCode.isNetOk(code)) {
        when(T::class){
            JSONObject::class -> {
                withContext(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        @Suppress("UNCHECKED_CAST")
                        callback?.onSuccess(JSONObject(data) as T)
                    }
                }
            }
            String::class -> {
                withContext(Dispatchers.Main) {
                    @Suppress("UNCHECKED_CAST")
                    callback?.onSuccess(data as T)
                }
            }
            // Boolean callers get true whenever the code is accepted, whatever the payload holds.
            Boolean::class -> {
                withContext(Dispatchers.Main) {
                    @Suppress("UNCHECKED_CAST")
                    callback?.onSuccess(true as T)
                }
            }
            Any::class -> {
                withContext(Dispatchers.Main) {
                    @Suppress("UNCHECKED_CAST")
                    callback?.onSuccess(data as T)
                }
            }
            else -> {
                // Parse failures here are logged and counted, and reported through onFailed.
                try {
                    // A blank payload is reported as a parse error and through onFailed.
                    if (data.isNotBlank()) {
                        // Gson gets only the raw class, so any type arguments of T are not
                        // available during deserialization.
                        val t = Gson().fromJson(data, T::class.java)
                        withContext(Dispatchers.Main) {
                            callback?.onSuccess(t)
                        }
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(url, "请求结果空数据")
                        withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, "空数据") }
                    }
                } catch (e: Exception) {
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(url, "T Exception:$e")
                    // Only a JsonParseException reaches onFailed; other exceptions are only
                    // logged, toasted and counted.
                    if (e is JsonParseException) withContext(Dispatchers.Main) { callback?.onFailed(NetCode.JsonParseException.code, "Exception:$e") }
                }
            }
        }
    }
    // This checks the same code again instead of using else, so with an accepted code nothing here
    // runs.
    if (!NetCode.isNetOk(code)) {
        withContext(Dispatchers.Main) {
            // msg is "" when "message" is absent, so the callback receives an empty message.
            val errorMsg = msg!!
            val errorCode = code
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
        }
    }
}
