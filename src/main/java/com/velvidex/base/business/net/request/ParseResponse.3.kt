package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Needs to be inline and reified so that T::class and T::class.java resolve. A body that isn't a
 * JSON object throws from the constructor before any callback runs.
 */
suspend inline fun <reified T> parseResponse(response: String, url: String, callback: INetCallback<T>?) {
    MLog.d("ResponseParserData：$response")
    val jsonObject = JSONObject(response)
    // 请求状态码
    val code: Int
    // "status" wins over "code". With neither present, 0 goes to NetCode.isNetOk as is.
    code = if (jsonObject.has("status")) {
        jsonObject.optInt("status")
    } else if (jsonObject.has("code")) {
        jsonObject.optInt("code")
    } else {
        0
    }

    // 请求失败时信息
    val message: String
    message = if (jsonObject.has("message")) {
        jsonObject.optString("message")
    } else ""

    val data: String
    data = if (jsonObject.has("data")) {
        // If "data" is a nested object, optString returns its JSON text, which Gson parses below.
        jsonObject.optString("data")
    } else if (jsonObject.has("result")) {
        jsonObject.optString("result")
    } else {
        // With no "data" or "result", the whole body is delivered.
        response
    }
    // 成功返回数据
    if (NetCode.isNetOk(code)) {
        when (T::class) {
            JSONObject::class -> withContext(Dispatchers.Main) { deliverJsonObject(callback, data) }
            String::class -> withContext(Dispatchers.Main) { deliverString(callback, data) }
            Boolean::class -> withContext(Dispatchers.Main) { deliverBoolean(callback) }
            Any::class -> withContext(Dispatchers.Main) { callback?.onSuccess(data as T) }
            else -> {
                try {
                    // Blank data calls no callback; it is only logged and reported.
                    if (data.isNotBlank()) {
                        // Parsing runs on the caller's dispatcher. Only delivery moves to Main.
                        val responseData: T? = Gson().fromJson(data, T::class.java)
                        withContext(Dispatchers.Main) { callback?.onSuccess(responseData) }
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(url, "请求结果空数据")
                    }
                }catch (e :Exception){
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(url, "T Exception:$e")
                }
            }
        }
    } else if (!NetCode.isNetOk(code)) {
        withContext(Dispatchers.Main){
            MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$message")
            callback?.onFailed(code, message)
        }
    }
}
