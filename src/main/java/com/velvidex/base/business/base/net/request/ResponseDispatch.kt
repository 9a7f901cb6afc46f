/*
 * Parses a JSON response body into a status, a message and a payload, then hands the outcome to
 * the callback on the main dispatcher. A status that NetCode.isNetOk accepts returns early from
 * the success branch. Any other status reaches the failure block, which logs, records a
 * parse-error stat and calls onFailed.
 */
package com.velvidex.base.business.base.net.request

import com.google.gson.Gson
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun dispatchResponse(result: String, url: String, callback: INetCallback<Any>?) {
    MLog.d("ResponseParserData：$result")
    // JSONObject throws on text that is not a JSON object, and nothing here catches it, so that
    // exception reaches the caller.
    val json = JSONObject(result)
    // "status" wins over "code"; with neither key the status is 0.
    val status: Int = if (json.has("status")) json.optInt("status") else if (json.has("code")) json.optInt("code") else 0
    val message: String = if (json.has("message")) json.optString("message") else ""
    // For example, {"code":1,"result":{"a":1}} gives data {"a":1}, while a body with neither
    // "data" nor "result" passes the whole string on.
    val data: String = if (json.has("data")) json.optString("data") else if (json.has("result")) json.optString("result") else result
    if (NetCode.isNetOk(status)) {
        when (Any::class) {
            JSONObject::class -> {
                withContext(Dispatchers.Main) {
                    withContext(Dispatchers.Main) { callback?.onSuccess(data) }
                }
                return
            }
            String::class -> {
                withContext(Dispatchers.Main) { callback?.onSuccess(data) }
                return
            }
            Boolean::class -> {
                withContext(Dispatchers.Main) { callback?.onSuccess(true) }
                return
            }
            Any::class -> {
                withContext(Dispatchers.Main) { callback?.onSuccess(data) }
                return
            }
            else -> {
                try {
                    if (data.isNotBlank()) {
                        val any = Gson().fromJson(data, Any::class.java)
                        withContext(Dispatchers.Main) { callback?.onSuccess(any) }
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
                return
            }
        }
    }
    if (!NetCode.isNetOk(status)) {
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$status errorMsg=$message url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$status errorMsg=$message")
            // The message is empty when the body has no "message" key.
            callback?.onFailed(status, message)
        }
    }
}
