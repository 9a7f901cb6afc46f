/*
 * Turns raw network results into calls on an INetCallback. Each failure path logs through MLog,
 * records a parse error with MStatNew.hitHttpParseError against the url, and ends in onFailed with
 * a code and message. Success ends in onSuccess. onError passes a ready code straight through,
 * while onErrorParse turns a Throwable into a code: the HTTP status for an HttpException, or a
 * NetCode picked by exception type. Both onNextParse overloads read a JSON body the same way,
 * taking status from "status" or "code", message from "message" and payload from "data" or
 * "result". They then either convert the payload for onSuccess or pass status and message to
 * onFailed, and Gson parse errors raised while building the payload object go back through
 * onErrorParse on the main dispatcher.
 */
package com.velvidex.base.business.base.net.parser

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException
import com.velvidex.base.business.net.bean.BindWechat

/**
 *
 * @desc 网络返回解析
 */
object ResponseParser {

    /**
     * Reports a failure whose code and message are already known; the callback is optional, and
     * with a null callback only the log line and the stat hit remain.
     */
    fun <T> onError(errorCode: Int, errorMsg: String, callback: INetCallback<T>?, url: String) {
        MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${url}")
        MStatNew.hitHttpParseError(url, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
        callback?.onFailed(errorCode, errorMsg)
    }

    /**
     * Runs on whatever thread calls it; both onNextParse overloads call it inside
     * withContext(Dispatchers.Main). An HttpException keeps its HTTP status as the error code, so
     * the callback can get values such as 404 or 500 that are not NetCode codes, while every other
     * throwable is mapped to a NetCode entry.
     */
    fun <T> onErrorParse(e: Throwable, callback: INetCallback<T>?, url: String) {
        MLog.e("onErrorParse: $e")
        // This stat hit carries the raw exception text; each branch below adds a second hit with
        // the final code and message, so every call records two entries.
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")

        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            val errorCode: Int = e.code()
            // Falls back to the fixed text when the exception message is null.
            val errorMsg: String = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${url}")
            MStatNew.hitHttpParseError(url, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
            callback?.onFailed(errorCode, errorMsg)
        } else {
            // The code is chosen from e.cause, or from e itself when it has no cause.
            // JsonSyntaxException extends JsonParseException,
            // so it has to be tested first or it would never be reached.
            var errorNetCode = when (e.cause ?: e) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is org.json.JSONException -> NetCode.JSONException
                else -> NetCode.Default //包括 ClassCastException
            }

            // For example an IOException wrapping a SocketTimeoutException has a cause, so the
            // cause decides and the result is NetCode.SocketTimeoutException.
            val errorCode = errorNetCode.code
            val errorMsg = errorNetCode.msg
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${url}")
            MStatNew.hitHttpParseError(url, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
            callback?.onFailed(errorCode, errorMsg)
        }
    }

    /**
     * Must be inline with reified T so that T::class can be compared at run time below. A null or
     * blank response, and a body that JSONObject rejects, reach onFailed synchronously on the
     * calling thread, not on Main.
     */
    inline fun <reified T> onNextParse(response: String?, callback: INetCallback<T>?, url: String) {
        // isNullOrBlank also treats whitespace-only text as empty data.
        if (response.isNullOrBlank()) {
            val errorNetCode: NetCode = NetCode.NullDataException
            val errorCode = errorNetCode.code
            val errorMsg = errorNetCode.msg
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${url}")
            MStatNew.hitHttpParseError(url, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
            callback?.onFailed(errorCode, errorMsg)
            return
        }

        try {
            // The root JSONObject is built on the calling thread; the rest of parsing runs on the
            // IO dispatcher. Every callback is switched to Main through
            // withContext, so callers can touch UI in onSuccess and onFailed. Each call creates a
            // new scope that is not bound to any lifecycle.
            MLog.d("ResponseParserData：${response}")
            //解析status
            val jsonObject = JSONObject(response)
            // The try/catch around this launch sees only exceptions thrown before launch returns,
            // such as the JSONException from JSONObject(response); failures inside the coroutine
            // are not routed to those catch clauses.
            CoroutineScope(Dispatchers.IO).launch {
                // Key fallbacks: {"code":200,"data":{"id":1}} gives status 200, message "" and
                // data {"id":1} as text, since optString returns a nested object's JSON string;
                // "status" wins over "code" when both exist, and a body with neither data nor
                // result keeps the whole response as the payload.
                val status = if (jsonObject.has("status")) jsonObject.optInt("status") else if (jsonObject.has("code")) jsonObject.optInt("code") else 0
                val message = if (jsonObject.has("message")) jsonObject.optString("message") else ""
                val data = if (jsonObject.has("data")) jsonObject.optString("data") else if (jsonObject.has("result")) jsonObject.optString("result") else response

                // Only the status decides success; message is used only on the failure path below.
                if (NetCode.isNetOk(status)) {
                    // The branch is chosen by the exact class of T; the Boolean branch always
                    // delivers true without reading data.
                    if (T::class == JSONObject::class) {//JSONObject
                        //网络数据正常-成功返回
                        withContext(Dispatchers.Main) {
                            (callback as INetCallback<JSONObject>?)?.onSuccess(JSONObject(data))
                        }
                    } else if (T::class == String::class) {//String
                        //网络数据正常-成功返回
                        withContext(Dispatchers.Main) {
                            (callback as INetCallback<String?>?)?.onSuccess(data)
                        }
                    } else if (T::class == Boolean::class) {//Boolean
                        //网络数据正常-成功返回
                        withContext(Dispatchers.Main) {
                            (callback as INetCallback<Boolean?>?)?.onSuccess(true)
                        }
                    } else if (T::class == Any::class) {//Object
                        // With T = Any the callback receives the payload text, e.g. the String
                        // {"id":1}, not a parsed map.
                        withContext(Dispatchers.Main) {
                            (callback as INetCallback<Any?>?)?.onSuccess(data)
                        }
                    } else {//T is Data Class
                        // Every other T goes through Gson; only the raw class T::class.java is
                        // passed, so type arguments of a generic T are not available to Gson.
                        try {
                            if (data.isNotBlank()) {//有数据
                                val gson = Gson()
                                val classOfT: T = gson.fromJson(data, T::class.java)

                                //网络数据正常-成功返回
                                withContext(Dispatchers.Main) {
                                    callback?.onSuccess(classOfT)
                                }
                            } else {//网络数据为空
                                // A blank payload, for instance a "data" value of "", ends here
                                // without onSuccess or onFailed, so a caller waiting on the
                                // callback gets no answer.
                                MToast.showDebug("空数据")
                                MLog.e("接口异常--空数据")
                                MStatNew.hitHttpParseError(url, "请求结果空数据")
                            }
                        } catch (e: Exception) {
                            // A Gson failure while building T is logged and counted here; the
                            // callback then gets onFailed (not for an exception from onSuccess).
                            MToast.showDebug("Exception:" + "$e")
                            MLog.e("接口异常--Exception:" + "$e")
                            MStatNew.hitHttpParseError(url, "T Exception:" + "$e")
                            // Only JsonParseException and its subclass JsonSyntaxException reach
                            // onErrorParse; other exceptions caught here, including one thrown
                            // from inside onSuccess, are only logged and counted. When the Gson
                            // exception carries a cause, onErrorParse uses that cause, so a
                            // wrapped IllegalStateException ends as NetCode.Default.
                            if (e is JsonParseException) withContext(Dispatchers.Main) { onErrorParse(e, callback, url) }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        MLog.e("网络请求失败 errorCode=${status} errorMsg=${message} url=${url}")
                        MStatNew.hitHttpParseError(url, "onError errorCode=${status} errorMsg=${message}")
                        // For example {"status":401,"message":"x"} leads to onFailed(401, "x") on
                        // Main whenever isNetOk rejects 401.
                        callback?.onFailed(status, message)
                    }
                }
            }
        } catch (e: com.google.gson.JsonParseException) {
            MStatNew.hitHttpParseError(url, "JsonParseException:" + "$e")
            /*
            * com.google.gson.JsonParseException
            */
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // Here the NetCode is chosen by the exception's cause, and a missing
            // cause gives NetCode.Default.
            var errorNetCode = when (e.cause) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is org.json.JSONException -> NetCode.JSONException
                else -> NetCode.Default //包括 ClassCastException
            }

            val errorCode = errorNetCode.code
            val errorMsg = errorNetCode.msg
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${url}")
            MStatNew.hitHttpParseError(url, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
            callback?.onFailed(errorCode, errorMsg)
        } catch (e: org.json.JSONException) {
            // Reached when JSONObject(response) rejects the body, e.g. plain text such as OK;
            // blank bodies were already handled above.
            MStatNew.hitHttpParseError(url, "JSONException:" + "$e")
            /*org.json.JSONException*/
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // Only the cause is tested, so a JSONException without a cause maps to
            // NetCode.Default, unlike onErrorParse, which falls back to the exception itself and
            // gives NetCode.JSONException.
            var errorNetCode = when (e.cause) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is org.json.JSONException -> NetCode.JSONException
                else -> NetCode.Default //包括 ClassCastException
            }

            val errorCode = errorNetCode.code
            val errorMsg = errorNetCode.msg
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${url}")
            MStatNew.hitHttpParseError(url, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
            callback?.onFailed(errorCode, errorMsg)
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(url, "Exception:" + "$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")

            // An HttpException keeps its HTTP status as the code, the same rule as in
            // onErrorParse.
            if (e is HttpException) {
                MLog.e("HttpException: " + e.code())
                val errorCode: Int = e.code()
                val errorMsg: String = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${url}")
                MStatNew.hitHttpParseError(url, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
                callback?.onFailed(errorCode, errorMsg)
            } else {
                // As in the clauses above, a missing cause gives NetCode.Default.
                var errorNetCode = when (e.cause) {
                    is NullPointerException -> NetCode.NullPointerException
                    is ConnectException -> NetCode.ConnectException
                    is UnknownHostException -> NetCode.UnknownHostException
                    is InterruptedException -> NetCode.InterruptedException
                    is SocketTimeoutException -> NetCode.SocketTimeoutException
                    is JsonSyntaxException -> NetCode.JsonSyntaxException
                    is JsonParseException -> NetCode.JsonParseException
                    is org.json.JSONException -> NetCode.JSONException
                    else -> NetCode.Default //包括 ClassCastException
                }

                val errorCode = errorNetCode.code
                val errorMsg = errorNetCode.msg
                MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${url}")
                MStatNew.hitHttpParseError(url, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
                callback?.onFailed(errorCode, errorMsg)
            }
        }
    }


    /**
     * A suspend variant fixed to BindWechat: parsing runs in the caller's coroutine context with
     * no blank check and no new scope, and only callback calls are moved to Main with withContext.
     * Because it suspends until the callback has run, the caller can sequence work after it.
     */
    suspend fun onNextParse(response: String, url: String, callback: INetCallback<BindWechat>?) {
        MLog.d("ResponseParserData：$response")
        // A body that is not a JSON object is reported through onFailed.
        val rootJson = try {
            // An empty or non-object body, such as "" or [1], throws JSONException here;
            // onErrorParse then uses its cause or, lacking one, the exception itself, which maps
            // to NetCode.JSONException.
            JSONObject(response)
        } catch (e: org.json.JSONException) {
            withContext(Dispatchers.Main) { onErrorParse(e, callback, url) }
            return
        }
        // Same key order as the generic overload: status before code, and 0 when neither is
        // present, so a body like {"data":{}} is judged by NetCode.isNetOk(0).
        var errorCode = 0
        if (rootJson.has("status")) {
            errorCode = rootJson.optInt("status")
        } else if (rootJson.has("code")) {
            errorCode = rootJson.optInt("code")
        }
        var errorMsg = ""
        if (rootJson.has("message")) {
            errorMsg = rootJson.optString("message")
        }
        // Starts as the whole body, so a response with neither data nor result is itself the
        // payload given to Gson.
        var data = response
        if (rootJson.has("data")) {
            data = rootJson.optString("data")
        } else if (rootJson.has("result")) {
            data = rootJson.optString("result")
        }

        if (NetCode.isNetOk(errorCode)) {
            // The subject is the fixed class BindWechat, so the chosen branch depends only on that
            // class and never on the response; the else branch covers a class that matches none of
            // the four.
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
                    // A blank payload is only logged and reported, so the callback gets neither
                    // onSuccess nor onFailed. A Gson failure is also passed to onFailed.
                    try {
                        if (data.isNotBlank()) {
                            // The payload text is parsed in the caller's context; only the
                            // onSuccess call moves to Main.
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
                        // Other exception types, including one thrown by onSuccess itself, stop
                        // here after the toast, log and stat hit.
                        if (e is JsonParseException) withContext(Dispatchers.Main) { onErrorParse(e, callback, url) }
                    }
                }
            }
        } else {
            // Here the log and stat hit also run on Main, together with onFailed(errorCode,
            // errorMsg); with no message key the text is empty.
            withContext(Dispatchers.Main) {
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callback?.onFailed(errorCode, errorMsg)
            }
        }
    }
}
