/*
 * Parses the string responses of an RxJava stream for an identity-check request and reports each
 * outcome to an INetCallback, logging failures with MLog and recording them with MStatNew under
 * the request url. onNext rejects a blank body at once, then hands the rest to a coroutine on the
 * IO dispatcher. That coroutine reads the JSON envelope, picks a status, message and payload, and
 * decodes the payload into RealNameAuthResult with Gson when NetCode.isNetOk accepts the status.
 * Callback calls made from the coroutine are switched to the main dispatcher. onError maps stream
 * exceptions to NetCode code-and-message pairs, so the callback gets the same shape of failure
 * from both methods.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * Both constructor values are only read. callBack is nullable and every call on it uses a safe
 * call, so with null the observer still logs and records stats but reports to no one. url is used
 * only as the key in log lines and MStatNew records, never to make a request.
 */
class CheckIdentityAuthObserver(private val callBack: INetCallback<Any?>?, private val url: String) :
    Observer<String> {
    /**
     * The Disposable is discarded, so this observer keeps no handle with which to cancel the
     * upstream request.
     */
    override fun onSubscribe(d: Disposable) {}

    /**
     * A blank value such as "" or "  " fails synchronously on the calling thread with
     * NetCode.NullDataException and launches no coroutine. Any other value is parsed
     * asynchronously, so onNext returns before the callback hears anything.
     */
    override fun onNext(value: String) {
        var callback = callBack
        val reasonUrl = url
        if (value.isBlank()) {
            val errorCode = NetCode.NullDataException.code
            val errorMsg = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${reasonUrl}")
            MStatNew.hitHttpParseError(reasonUrl, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
            callback?.onFailed(errorCode, errorMsg)
            return
        }
        //不要把解析数据放在主线程
        try {
            // Each value gets its own CoroutineScope on Dispatchers.IO, so the JSON and Gson work
            // runs off the thread that delivered the value. Every callback call inside is wrapped
            // in withContext(Dispatchers.Main), so results arrive on the main dispatcher.
            CoroutineScope(Dispatchers.IO).launch {
                MLog.d("ResponseParserData：$value")
                // Text that is not a JSON object, such as an HTML error page, ends here: it is
                // logged, recorded and reported as NetCode.JSONException, and nothing further
                // runs.
                val jsonObject = try {
                    JSONObject(value)
                } catch (errorParse: JSONException) {
                    MLog.e("onErrorParse: $errorParse")
                    MStatNew.hitHttpParseError(reasonUrl, "JSONException:$errorParse")
                    withContext(Dispatchers.Main) {
                        callback?.onFailed(NetCode.JSONException.code, NetCode.JSONException.msg)
                    }
                    return@launch
                }
                // "status" wins over "code" when both exist, so {"status":1,"code":0} gives 1. A
                // body with neither key gives 0, which NetCode.isNetOk then judges like any other
                // value.
                val status: Int = if (jsonObject.has("status")) {
                    jsonObject.optInt("status")
                } else if (jsonObject.has("code")) {
                    jsonObject.optInt("code")
                } else {
                    0
                }

                // The message is used only in the failure report for a rejected status; a missing
                // key gives an empty message there.
                var message: String = if (jsonObject.has("message")) {
                    jsonObject.optString("message")
                } else {
                    ""
                }

                // optString turns a nested object into its JSON text, so {"data":{"k":1}} gives
                // "{\"k\":1}" for Gson to decode. With neither "data" nor "result", the whole body
                // is used, so the bean fields are read from the top level of the response.
                val data: String = if (jsonObject.has("data")) {
                    jsonObject.optString("data")
                } else if (jsonObject.has("result")) {
                    jsonObject.optString("result")
                } else {
                    value
                }
                // Each success branch below ends the coroutine with return@launch. The status
                // check after this block therefore reports only when the status was rejected, or
                // when the bean branch caught an exception.
                if (NetCode.isNetOk(status)) {
                    //2.获取状态成功，根据net-code判断，是否success了
                    when (RealNameAuthResult::class) {
                        // The branch is picked by comparing the class object of RealNameAuthResult
                        // with each listed class, so the choice is the same for every response.
                        // When RealNameAuthResult is none of JSONObject, String, Boolean or Any,
                        // only the else branch runs.
                        JSONObject::class -> {
                            withContext(Dispatchers.Main) {
                                callback?.onSuccess(JSONObject(data))
                            }
                            return@launch
                        }

                        String::class -> {
                            // The payload string is passed unchanged; with no "data" or "result"
                            // key, that is the full response body.
                            withContext(Dispatchers.Main) {
                                callback?.onSuccess(data)
                            }
                            return@launch
                        }

                        Boolean::class -> {
                            withContext(Dispatchers.Main) {
                                // Reports true whatever the payload holds, including an empty one.
                                callback?.onSuccess(true)
                            }
                            return@launch
                        }

                        Any::class -> {
                            withContext(Dispatchers.Main) {
                                callback?.onSuccess(data)
                            }
                            return@launch
                        }

                        else -> {
                            try {
                                // A blank payload produces a debug toast, a log line and a stat
                                // record, and is reported through onFailed.
                                if (data.isNotBlank()) {
                                    // 转化的是实体bean类
                                    val t = Gson().fromJson(
                                        data,
                                        RealNameAuthResult::class.java
                                    )
                                    // Gson fills a RealNameAuthResult from the payload text.
                                    // Malformed text throws a JsonParseException subtype such as
                                    // JsonSyntaxException, which the catch below handles.
                                    withContext(Dispatchers.Main) {
                                        callback?.onSuccess(t)
                                    }
                                } else {
                                    //空数据
                                    MToast.showDebug("空数据")
                                    MLog.e("接口异常--空数据")
                                    //--第一个参数是接口地址：
                                    MStatNew.hitHttpParseError(reasonUrl, "请求结果空数据")
                                    withContext(Dispatchers.Main) {
                                        callback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg)
                                    }
                                }
                                return@launch
                            } catch (e: java.lang.Exception) {
                                // An exception from Gson or the callback is shown, logged and
                                // recorded, and a Gson parse error is also reported through
                                // onFailed. Execution then reaches the status
                                // check, which does nothing because the status was accepted.
                                MToast.showDebug("Exception:" + e)
                                MLog.e("接口异常--Exception:" + e)
                                //--第一个参数是接口地址：
                                MStatNew.hitHttpParseError(reasonUrl, "T Exception:" + e)
                                // Only Gson parse errors reach the callback. Any other exception,
                                // for example one thrown by onSuccess itself, is shown, logged and
                                // recorded, but the callback gets no failure.
                                if (e is JsonParseException) {
                                    withContext(Dispatchers.Main) {
                                        callback?.onFailed(NetCode.JsonParseException.code, NetCode.JsonParseException.msg)
                                    }
                                }
                            }
                        }
                    }
                }
                // The server's own status and message are sent here, not a NetCode constant. For
                // {"status":500,"message":"busy"}, with 500 rejected by isNetOk, the callback gets
                // onFailed(500, "busy").
                if (!NetCode.isNetOk(status)) {
                    withContext(Dispatchers.Main) {
                        val errorCode = status
                        val errorMsg = message
                        MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${reasonUrl}")
                        MStatNew.hitHttpParseError(reasonUrl, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
                        callback?.onFailed(errorCode, errorMsg)
                    }
                }
            }

        } catch (errorParse: JsonParseException) {
            // Handles a JsonParseException thrown in the try block on the calling thread, and
            // calls the callback without switching dispatcher. The exception is recorded in
            // MStatNew twice before the mapped code is recorded a third time.
            MStatNew.hitHttpParseError(reasonUrl, "JsonParseException:$errorParse")
            val errorCode: Int
            val errorMsg: String
            MLog.e("onErrorParse: $errorParse")
            MStatNew.hitHttpParseError(reasonUrl, "onErrorParse: $errorParse")
            // Only the direct cause is matched here, with no fallback to the exception itself as
            // in onError. A JsonParseException with no cause therefore maps to NetCode.Default,
            // not NetCode.JsonParseException.
            when (errorParse.cause) {
                is NullPointerException -> {
                    errorCode = NetCode.NullPointerException.code
                    errorMsg = NetCode.NullPointerException.msg
                }
                is ConnectException -> {
                    errorCode = NetCode.ConnectException.code
                    errorMsg = NetCode.ConnectException.msg
                }
                is UnknownHostException -> {
                    errorCode = NetCode.UnknownHostException.code
                    errorMsg = NetCode.UnknownHostException.msg
                }
                is InterruptedException -> {
                    errorCode = NetCode.InterruptedException.code
                    errorMsg = NetCode.InterruptedException.msg
                }
                is SocketTimeoutException -> {
                    errorCode = NetCode.SocketTimeoutException.code
                    errorMsg = NetCode.SocketTimeoutException.msg
                }
                is JsonSyntaxException -> {
                    errorCode = NetCode.JsonSyntaxException.code
                    errorMsg = NetCode.JsonSyntaxException.msg
                }
                is JsonParseException -> {
                    errorCode = NetCode.JsonParseException.code
                    errorMsg = NetCode.JsonParseException.msg
                }
                is JSONException -> {
                    errorCode = NetCode.JSONException.code
                    errorMsg = NetCode.JSONException.msg
                }
                else -> {
                    errorCode = NetCode.Default.code
                    errorMsg = NetCode.Default.msg
                }
            }
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${reasonUrl}")
            MStatNew.hitHttpParseError(reasonUrl, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
            // The mapped constant pair is sent, never the exception's own message.
            callback?.onFailed(errorCode, errorMsg)
        } catch (errorParse: JSONException) {
            // Uses the same cause-only mapping as the handler above, so a JSONException with no
            // cause also yields NetCode.Default.
            MStatNew.hitHttpParseError(reasonUrl, "JSONException:$errorParse")
            val errorCode: Int
            val errorMsg: String
            MLog.e("onErrorParse: $errorParse")
            MStatNew.hitHttpParseError(reasonUrl, "onErrorParse: $errorParse")
            when (errorParse.cause) {
                is NullPointerException -> {
                    errorCode = NetCode.NullPointerException.code
                    errorMsg = NetCode.NullPointerException.msg
                }
                is ConnectException -> {
                    errorCode = NetCode.ConnectException.code
                    errorMsg = NetCode.ConnectException.msg
                }
                is UnknownHostException -> {
                    errorCode = NetCode.UnknownHostException.code
                    errorMsg = NetCode.UnknownHostException.msg
                }
                is InterruptedException -> {
                    errorCode = NetCode.InterruptedException.code
                    errorMsg = NetCode.InterruptedException.msg
                }
                is SocketTimeoutException -> {
                    errorCode = NetCode.SocketTimeoutException.code
                    errorMsg = NetCode.SocketTimeoutException.msg
                }
                is JsonSyntaxException -> {
                    errorCode = NetCode.JsonSyntaxException.code
                    errorMsg = NetCode.JsonSyntaxException.msg
                }
                is JsonParseException -> {
                    errorCode = NetCode.JsonParseException.code
                    errorMsg = NetCode.JsonParseException.msg
                }
                is JSONException -> {
                    errorCode = NetCode.JSONException.code
                    errorMsg = NetCode.JSONException.msg
                }
                else -> {
                    errorCode = NetCode.Default.code
                    errorMsg = NetCode.Default.msg
                }
            }
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${reasonUrl}")
            MStatNew.hitHttpParseError(reasonUrl, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
            callback?.onFailed(errorCode, errorMsg)
        } catch (e: Exception) {
            // Catches every other Exception from the try block, again on the calling thread, and
            // records it twice before mapping it.
            MStatNew.hitHttpParseError(reasonUrl, "Exception:$e")
            val errorCode: Int
            val errorMsg: String
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(reasonUrl, "onErrorParse: $e")
            when (e) {
                is HttpException -> {
                    // An HttpException keeps its HTTP status as the error code, for example 404.
                    // Its message is used as the error text, falling back to "服务端异常" when it is
                    // null.
                    MLog.e("HttpException: ${e.code()}")
                    errorCode = e.code()
                    errorMsg = e.message ?: "服务端异常"
                    MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${reasonUrl}")
                    MStatNew.hitHttpParseError(reasonUrl, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
                    callback?.onFailed(errorCode, errorMsg)
                }
                else -> {
                    // Other exceptions are mapped by cause only. A bare ConnectException with no
                    // cause therefore gives NetCode.Default here, while onError gives
                    // NetCode.ConnectException for the same exception.
                    when (e.cause) {
                        is NullPointerException -> {
                            errorCode = NetCode.NullPointerException.code
                            errorMsg = NetCode.NullPointerException.msg
                        }
                        is ConnectException -> {
                            errorCode = NetCode.ConnectException.code
                            errorMsg = NetCode.ConnectException.msg
                        }
                        is UnknownHostException -> {
                            errorCode = NetCode.UnknownHostException.code
                            errorMsg = NetCode.UnknownHostException.msg
                        }
                        is InterruptedException -> {
                            errorCode = NetCode.InterruptedException.code
                            errorMsg = NetCode.InterruptedException.msg
                        }
                        is SocketTimeoutException -> {
                            errorCode = NetCode.SocketTimeoutException.code
                            errorMsg = NetCode.SocketTimeoutException.msg
                        }
                        is JsonSyntaxException -> {
                            errorCode = NetCode.JsonSyntaxException.code
                            errorMsg = NetCode.JsonSyntaxException.msg
                        }
                        is JsonParseException -> {
                            errorCode = NetCode.JsonParseException.code
                            errorMsg = NetCode.JsonParseException.msg
                        }
                        is JSONException -> {
                            errorCode = NetCode.JSONException.code
                            errorMsg = NetCode.JSONException.msg
                        }
                        else -> {
                            errorCode = NetCode.Default.code
                            errorMsg = NetCode.Default.msg
                        }
                    }
                    MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${reasonUrl}")
                    MStatNew.hitHttpParseError(reasonUrl, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
                    callback?.onFailed(errorCode, errorMsg)
                }
            }
        }
    }

    /**
     * Stream errors follow the same mapping as the parse failures in onNext. HttpException reports
     * its HTTP code. Anything else is mapped by its cause, so a ConnectException wrapped in
     * another exception gives NetCode.ConnectException, and so does a bare ConnectException with
     * no cause.
     */
    override fun onError(e: Throwable) {
        // Each branch below assigns errorCode and errorMsg exactly once. The HttpException branch
        // reports by itself, and every other branch shares the single report after the mapping.
        val errorCode: Int
        val errorMsg: String
        var callback = callBack
        val reasonUrl = url
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(reasonUrl, "onErrorParse: $e")
        when (e) {
            is HttpException -> {
                MLog.e("HttpException: ${e.code()}")
                // Unlike the mapped branch, the HTTP status code and the exception's message are
                // sent as they are, with "服务端异常" used only when the message is null.
                errorCode = e.code()
                errorMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${reasonUrl}")
                MStatNew.hitHttpParseError(reasonUrl, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
                callback?.onFailed(errorCode, errorMsg)
            }
            else -> {
                // Only the direct cause is inspected, or e itself when it has no cause.
                when (e.cause ?: e) {
                    is NullPointerException -> {
                        errorCode = NetCode.NullPointerException.code
                        errorMsg = NetCode.NullPointerException.msg
                    }
                    is ConnectException -> {
                        errorCode = NetCode.ConnectException.code
                        errorMsg = NetCode.ConnectException.msg
                    }
                    is UnknownHostException -> {
                        errorCode = NetCode.UnknownHostException.code
                        errorMsg = NetCode.UnknownHostException.msg
                    }
                    is InterruptedException -> {
                        errorCode = NetCode.InterruptedException.code
                        errorMsg = NetCode.InterruptedException.msg
                    }
                    is SocketTimeoutException -> {
                        errorCode = NetCode.SocketTimeoutException.code
                        errorMsg = NetCode.SocketTimeoutException.msg
                    }
                    is JsonSyntaxException -> {
                        errorCode = NetCode.JsonSyntaxException.code
                        errorMsg = NetCode.JsonSyntaxException.msg
                    }
                    is JsonParseException -> {
                        errorCode = NetCode.JsonParseException.code
                        errorMsg = NetCode.JsonParseException.msg
                    }
                    is JSONException -> {
                        errorCode = NetCode.JSONException.code
                        errorMsg = NetCode.JSONException.msg
                    }
                    else -> {
                        errorCode = NetCode.Default.code
                        errorMsg = NetCode.Default.msg
                    }
                }
                // Reached for every error that is not an HttpException, so each is logged,
                // recorded and reported exactly once.
                MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${reasonUrl}")
                MStatNew.hitHttpParseError(reasonUrl, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
                callback?.onFailed(errorCode, errorMsg)
            }
        }
    }

    /**
     * Completion sends nothing to the callback; results reach it only through onNext and onError.
     */
    override fun onComplete() {

    }
}
