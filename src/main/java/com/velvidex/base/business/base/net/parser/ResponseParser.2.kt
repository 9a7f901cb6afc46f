package com.velvidex.base.business.base.net.parser

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object ResponseParser {

    suspend fun onNextParse(response: String, url: String, callback: INetCallback<BindWechat>?) {
        MLog.d("ResponseParserData：$response")
        // JSONObject throws on input that is not a JSON object; nothing here catches it, so it
        // reaches the caller.
        val rootJson = JSONObject(response)
        var errorCode = 0
        // "status" takes precedence over "code"; with neither, the code stays 0.
        if (rootJson.has("status")) {
            errorCode = rootJson.optInt("status")
        } else if (rootJson.has("code")) {
            errorCode = rootJson.optInt("code")
        }
        var errorMsg = ""
        if (rootJson.has("message")) {
            errorMsg = rootJson.optString("message")
        }
        // With neither "data" nor "result" present, the whole response body is what gets parsed.
        var data = response
        if (rootJson.has("data")) {
            // optString gives the JSON text of a nested object, which Gson can then parse.
            data = rootJson.optString("data")
        } else if (rootJson.has("result")) {
            data = rootJson.optString("result")
        }

        if (NetCode.isNetOk(errorCode)) {
            when (BindWechat::class) {
                JSONObject::class -> {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(JSONObject(data) as BindWechat)
                    }
                }
                String::class -> {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(data as BindWechat)
                    }
                }
                Boolean::class -> {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(true as BindWechat)
                    }
                }
                Any::class -> {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(data as BindWechat)
                    }
                }
                else -> {
                    // A blank payload or a Gson failure is only logged and reported, so the
                    // callback gets neither onSuccess nor onFailed.
                    try {
                        if (data.isNotBlank()) {
                            val result: BindWechat = Gson().fromJson(data, BindWechat::class.java)
                            withContext(Dispatchers.Main) {
                                callback?.onSuccess(result)
                            }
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
            // Callbacks always run on the main dispatcher.
            withContext(Dispatchers.Main) {
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callback?.onFailed(errorCode, errorMsg)
            }
        }
    }

}
