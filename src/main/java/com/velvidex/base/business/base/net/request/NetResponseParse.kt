/*
 * Parses a raw HTTP response string into a status code, message and payload, then delivers the
 * outcome to an optional callback, always switching to Dispatchers.Main for callback calls.
 * NetCode.isNetOk on the extracted code decides between success and failure. On success, the
 * requested KClass picks the conversion: a JSONObject, the raw string, a constant true, or a
 * Gson-built instance for any other class. Parse problems and error codes are recorded with
 * MStatNew.hitHttpParseError.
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
import org.json.JSONException
import org.json.JSONObject
import kotlin.reflect.KClass

suspend fun <T : Any> parseNetResponse(
    response: String,
    url: String,
    clazz: KClass<T>,
    callback: INetCallback<T>?
) {
    MLog.d("ResponseParserData：$response")
    // A body that is not a JSON object is reported through onFailed.
    val obj: JSONObject = try {
        JSONObject(response)
    } catch (e: JSONException) {
        MStatNew.hitHttpParseError(url, "JSONException:$e")
        withContext(Dispatchers.Main) {
            callback?.onFailed(NetCode.JSONException.code, NetCode.JSONException.msg)
        }
        return
    }
    // "status" wins over "code" when both are present, and a body with neither yields 0, which is
    // then judged by NetCode.isNetOk like any other code.
    val code = if (obj.has("status")) {
        obj.optInt("status")
    } else if (obj.has("code")) {
        obj.optInt("code")
    } else {
        0
    }

    val message = if (obj.has("message")) {
        obj.optString("message")
    } else {
        ""
    }

    // Without a "data" or "result" field the whole response is the payload
    val data: String = if (obj.has("data")) {
        // optString returns a nested object's JSON text, so {"data":{"id":1}} yields {"id":1} for
        // the later JSONObject or Gson parse.
        obj.optString("data")
    } else if (obj.has("result")) {
        obj.optString("result")
    } else {
        response
    }

    if (NetCode.isNetOk(code)) {
        when (clazz) {
            JSONObject::class -> {
                withContext(Dispatchers.Main) {
                    // This JSONObject(data) call is outside any try, so a payload that is not JSON
                    // object text throws JSONException out of this function to the caller.
                    callback?.onSuccess(JSONObject(data) as T)
                }
            }

            String::class -> {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(data as T)
                }
            }

            Boolean::class -> {
                withContext(Dispatchers.Main) {
                    // The payload is ignored here, so any response with an ok code reports true.
                    callback?.onSuccess(true as T)
                }
            }

            Any::class -> {
                withContext(Dispatchers.Main) {
                    // Any receives the payload string without conversion, the same as String.
                    callback?.onSuccess(data as T)
                }
            }

            else -> {
                try {
                    // Blank data is only logged and reported; a Gson parse error is also passed to
                    // the callback through onFailed.
                    if (data.isNotBlank()) {
                        val gson = Gson()
                        val parseData = gson.fromJson(data, clazz.java)
                        withContext(Dispatchers.Main) {
                            callback?.onSuccess(parseData)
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
                    // Other exception types are only toasted, logged and counted, so the callback
                    // then receives neither onSuccess nor onFailed.
                    if (e is com.google.gson.JsonParseException) withContext(Dispatchers.Main) {
                        callback?.onFailed(NetCode.JsonParseException.code, NetCode.JsonParseException.msg)
                    }
                }
            }
        }
    } else {
        // The log and stat calls also run on Main, before onFailed gets the server's own code and
        // message.
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$message")
            callback?.onFailed(code, message)
        }
    }
}
