/*
 * Parses a JSON response envelope and hands the result to an INetCallback on the main dispatcher.
 * The reified overload reads status (falling back to code, then 0), message, and data (falling
 * back to result, then the whole body), checks the status with NetCode.isNetOk, and picks the
 * payload form from T. The plain overload only wraps the string in a JSONObject. Both are suspend
 * functions: parsing runs on the caller's dispatcher and only the callbacks move to Main.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * A string that is not a JSON object throws JSONException out of this suspend call to its caller.
 */
suspend fun onNextParse(callback: INetCallback<Any?>?, dataResult: String) {
    withContext(Dispatchers.Main) {
        callback?.onSuccess(JSONObject(dataResult))
    }
}

/**
 * T is fixed at the call site; a body that is not a JSON object throws JSONException from the
 * parse below to the caller, because the try further down covers only the payload step.
 */
suspend inline fun <reified T> onNextParse(
    response: String,
    url: String,
    callback: INetCallback<Any?>?
) {
    val code: Int
    val errorMsg: String
    val data: String
    MLog.d("ResponseParserData：$response")
    val obj = JSONObject(response)
    code = if (obj.has("status")) {
        obj.optInt("status")
    } else if (obj.has("code")) {
        obj.optInt("code")
    } else {
        0
    }
    errorMsg = if (obj.has("message")) {
        obj.optString("message")
    } else {
        ""
    }
    data = if (obj.has("data")) {
        obj.optString("data")
    } else if (obj.has("result")) {
        obj.optString("result")
    } else {
        response
    }

    //返回码验证通过
    if (NetCode.isNetOk(code)) {
        // T chooses the delivery: Boolean gives true whatever data holds, Any and String give the
        // data text, JSONObject reparses it, and any other class is built from data by Gson.
        when (T::class) {
            Boolean::class -> withContext(Dispatchers.Main) {
                callback?.onSuccess(true)
            }
            Any::class -> withContext(Dispatchers.Main) {
                callback?.onSuccess(data)
            }
            JSONObject::class -> withContext(Dispatchers.Main) {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(JSONObject(data))
                }
            }
            String::class -> withContext(Dispatchers.Main) {
                callback?.onSuccess(data)
            }
            else -> {
                try {
                    // A blank payload or a Gson failure is logged and reported through onFailed.
                    if (data.isBlank()) {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(url, "请求结果空数据")
                        withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, "空数据") }
                    } else {
                        //其他类时直接尝试解析数据
                        val result = Gson().fromJson(data, T::class.java)
                        withContext(Dispatchers.Main) {
                            callback?.onSuccess(result)
                        }
                    }
                } catch (e: Exception) {
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(url, "T Exception:$e")
                    if (e is JsonParseException) withContext(Dispatchers.Main) { callback?.onFailed(NetCode.JsonParseException.code, "Exception:$e") }
                }
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$code errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errorMsg")
            //分发错误给注册方
            callback?.onFailed(code, errorMsg)
        }
    }
}
