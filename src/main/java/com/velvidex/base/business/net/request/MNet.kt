package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.LockTwo
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.reflect.KClass

private suspend fun parseResponse(response: String, url: String, callback: INetCallback<*>?) =
    withContext(Dispatchers.IO) {
        MLog.d("ResponseParserData：$response")
        // A body that is not a JSON object makes JSONObject throw here, outside the try below, so
        // the error reaches the caller.
        val jsonObject = JSONObject(response)
        // "status" wins over "code"; when neither key is present the code is taken as 0.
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
        // optString turns a nested object or array into its JSON text; with neither "data" nor
        // "result", the whole body is used as the payload.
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
                    // A blank payload and a Gson failure both end without calling the callback, so
                    // the caller gets neither onSuccess nor onFailed.
                    if (data.isNotBlank()) {
                        val t = Gson().fromJson(data, LockTwo::class.java)
                        withContext(Dispatchers.Main) {
                                (callback as? INetCallback<LockTwo>)?.onSuccess(t)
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
        } else {
            // Failure is reported on the main thread, the same as success.
            withContext(Dispatchers.Main) {
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callback?.onFailed(errorCode, errorMsg)
            }
        }
    }
