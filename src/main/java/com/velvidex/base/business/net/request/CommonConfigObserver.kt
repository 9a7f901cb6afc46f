/*
 * Turns each raw response string from an RxJava stream into an INetCallback result for one config
 * type: G1Config in CommonConfigObserver, G7Config in CommonConfigG7Observer, which follow the
 * same steps. onNext rejects blank text at once. Otherwise it launches a coroutine on
 * Dispatchers.IO that parses the body as a JSONObject and reads a status from "status" or "code",
 * a message from "message" and a payload from "data" or "result". Inside that coroutine every
 * callback is made on Dispatchers.Main. A status accepted by NetCode.isNetOk leads to a success
 * notification chosen by the target class, while any other status goes to onFailed with the
 * server's status and message. Stream errors arrive in onError, where an HttpException passes its
 * HTTP code and other throwables are mapped to a NetCode, each failure being logged with MLog and
 * recorded with MStatNew.hitHttpParseError against the request url.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.base.net.parser.ResponseParser
import com.velvidex.base.business.net.bean.group.G1Config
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
import com.velvidex.base.business.net.bean.group.G7Config

/**
 * Handles one request whose success payload is read as G1Config. Its only state is the nullable
 * callback and the url used in logs and stats, so with a null callback failures are still logged
 * and recorded but nothing is delivered.
 */
class CommonConfigObserver(private val callBack: INetCallback<Any?>?, private val url: String) :
    Observer<String> {

    /**
     * The Disposable is not stored, so this observer holds no handle to its own subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Blank input fails at once on the thread that called onNext. Any other text is handled in a
     * coroutine, so its callback arrives later on the main thread. Example: "  " reports
     * NetCode.NullDataException immediately, while {"code":1} is parsed on an IO thread first.
     */
    override fun onNext(value: String) {

        val parser = ResponseParser
        val callback = callBack
        val requestUrl = url
        // isBlank treats an empty or whitespace-only body as missing data before any JSON parsing
        // is tried.
        if (value.isBlank()) {
            NetCode.NullDataException.let {
                val errorCode = it.code
                val msg = it.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$msg url=$requestUrl")
                MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$msg")
                callback?.onFailed(errorCode, msg)
            }
            return
        }

        try {
            // A fresh CoroutineScope is created for each response and is not kept. Parsing runs on
            // Dispatchers.IO, and each callback below is wrapped in withContext(Dispatchers.Main),
            // so INetCallback methods reached from this block run on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                MLog.d("ResponseParserData：" + value)
                // Text that is not a JSON object, such as [1,2] or plain words, throws
                // JSONException here and is reported as NetCode.JSONException. return@launch then
                // ends the coroutine so no later branch runs.
                val responseObject = try {
                    JSONObject(value)
                } catch (e: JSONException) {
                    withContext(Dispatchers.Main) {
                        MLog.e("onErrorParse: $e")
                        MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")
                        callback?.onFailed(NetCode.JSONException.code, NetCode.JSONException.msg)
                    }
                    return@launch
                }
                // "status" wins over "code" when both are present, and a body with neither gets 0.
                // Example: {"status":3,"code":200} gives 3, and {"code":200} gives 200. optInt
                // yields 0 for a value it cannot read as a number.
                val code = if (responseObject.has("status")) {
                    responseObject.optInt("status")
                } else if (responseObject.has("code")) {
                    responseObject.optInt("code")
                } else {
                    0
                }

                // message is used only by the failure callback; a missing key gives an empty
                // string.
                val message = if (responseObject.has("message")) {
                    responseObject.optString("message")
                } else {
                    ""
                }

                // optString returns the text form of the value, so a nested object under "data"
                // becomes its JSON text for the later parse. With neither "data" nor "result", the
                // whole body is used, e.g. {"code":200,"id":5} is parsed as G1Config from the full
                // object, code field included.
                val data = if (responseObject.has("data")) {
                    responseObject.optString("data")
                } else if (responseObject.has("result")) {
                    responseObject.optString("result")
                } else {
                    value
                }

                //网络接口状态码是否成功
                if (NetCode.isNetOk(code)) {
                    // The success branch is chosen by comparing G1Config's KClass with four fixed
                    // classes in order. The first match sends data in that form and ends the
                    // coroutine, and only when none match is data deserialized with Gson.
                    val t=G1Config::class
                    if(t==JSONObject::class) {
                        withContext(Dispatchers.Main) {
                            // JSONObject(data) is built inside the Main block, so that object is
                            // created on the main thread.
                            notifyResult(callback, JSONObject(data))
                        }
                        return@launch
                    }
                    if(t==String::class){
                        withContext(Dispatchers.Main) {
                            notifyString(callback, data)
                        }
                        return@launch
                    }

                    //无data时，只返回回调
                    if(t==Boolean::class){
                        // For a Boolean target only notifyTrue runs and data is not used.
                        withContext(Dispatchers.Main) {
                            notifyTrue(callback)
                        }
                        return@launch
                    }

                    // The Any check is the last fixed target; it passes the data text to
                    // notifyStringValue instead of deserializing it.
                    if(t==Any::class){
                        withContext(Dispatchers.Main) {
                            notifyStringValue(callback, data)
                        }
                        return@launch
                    }

                    // On the success path, blank data or a Gson error shows a debug toast, logs,
                    // records a stat and is passed to onFailed on Main.
                    try {
                        // isNullOrBlank catches a data value that is empty or whitespace, e.g.
                        // {"code":200,"data":""} reaches the else branch.
                        if (!data.isNullOrBlank()) {
                            // Gson builds a new G1Config from the data text by reflection; JSON
                            // keys with no matching field are ignored.
                            val entity = Gson().fromJson(data, G1Config::class.java)
                            withContext(Dispatchers.Main) {
                                notifyResult(callback, entity)
                            }
                        } else {
                            MToast.showDebug("空数据")
                            MLog.e("接口异常--空数据")
                            MStatNew.hitHttpParseError(requestUrl, "请求结果空数据")
                            // Blank data gets NetCode.NullDataException, the same code onNext uses
                            // for a blank body.
                            withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                        }
                    } catch (e: Exception) {
                        MToast.showDebug("Exception:$e")
                        MLog.e("接口异常--Exception:$e")
                        MStatNew.hitHttpParseError(requestUrl, "T Exception:$e")
                        // JsonSyntaxException is tested first because it is a subclass of
                        // JsonParseException. Exception types outside JsonParseException are only
                        // toasted, logged and recorded, with no callback.
                        if (e is JsonParseException) {
                            val netCode = if (e is JsonSyntaxException) NetCode.JsonSyntaxException else NetCode.JsonParseException
                            withContext(Dispatchers.Main) { callback?.onFailed(netCode.code, netCode.msg) }
                        }
                    }
                } else {
                    //网络请求返回code为错误码
                    //回调错误码
                    withContext(Dispatchers.Main) {
                        // When isNetOk rejects the status, that status and the message go to
                        // onFailed unchanged, e.g. {"code":500,"message":"busy"} gives
                        // onFailed(500, "busy"), and a body without "message" gives an empty
                        // message.
                        val errorCode = code
                        val msg = message
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$msg url=$requestUrl")
                        MStatNew.hitHttpParseError(
                            requestUrl, "onError errorCode=$errorCode errorMsg=$msg"
                        )
                        callback?.onFailed(errorCode, msg)
                    }
                }
            }
        } catch (e: JsonParseException) {
            // The NetCode here is taken from the exception's cause only, with no fallback to the
            // exception itself, so a JsonParseException without a cause maps to NetCode.Default.
            // Each exception is recorded twice, once with its type prefix and once as
            // onErrorParse.
            MStatNew.hitHttpParseError(requestUrl, "JsonParseException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")
            val cause = e.cause
            // Order matters only for related types: JsonSyntaxException is checked before its
            // parent JsonParseException. Example: a cause of UnknownHostException yields
            // NetCode.UnknownHostException, and a cause of IllegalStateException yields
            // NetCode.Default.
            val netCode = when (cause) {
                is NullPointerException -> {
                    NetCode.NullPointerException
                }
                is ConnectException -> {
                    NetCode.ConnectException
                }
                is UnknownHostException -> {
                    NetCode.UnknownHostException
                }
                is InterruptedException -> {
                    NetCode.InterruptedException
                }
                is SocketTimeoutException -> {
                    NetCode.SocketTimeoutException
                }
                is JsonSyntaxException -> {
                    NetCode.JsonSyntaxException
                }
                is JsonParseException -> {
                    NetCode.JsonParseException
                }
                is JSONException -> {
                    NetCode.JSONException
                }
                else -> {
                    NetCode.Default
                }
            }
            val errorCode = netCode.code
            val msg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$msg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$msg")
            callback?.onFailed(errorCode, msg)
        } catch (e: JSONException) {
            // Same cause-based mapping as the catch above; a JSONException built without a cause
            // reports NetCode.Default.
            MStatNew.hitHttpParseError(requestUrl, "JSONException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")
            val cause = e.cause
            val netCode = when (cause) {
                is NullPointerException -> {
                    NetCode.NullPointerException
                }
                is ConnectException -> {
                    NetCode.ConnectException
                }
                is UnknownHostException -> {
                    NetCode.UnknownHostException
                }
                is InterruptedException -> {
                    NetCode.InterruptedException
                }
                is SocketTimeoutException -> {
                    NetCode.SocketTimeoutException
                }
                is JsonSyntaxException -> {
                    NetCode.JsonSyntaxException
                }
                is JsonParseException -> {
                    NetCode.JsonParseException
                }
                is JSONException -> {
                    NetCode.JSONException
                }
                else -> {
                    NetCode.Default
                }
            }

            val errorCode = netCode.code
            val msg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$msg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$msg")
            callback?.onFailed(errorCode, msg)
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(requestUrl, "Exception:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")

            // An HttpException reports the HTTP status from code(), e.g. 404, with its message, or
            // 服务端异常 when the message is null.
            if (e is HttpException) {
                MLog.e("HttpException: ${e.code()}")
                val errorCode = e.code()
                val msg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$msg url=$requestUrl")
                MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$msg")
                callback?.onFailed(errorCode, msg)
            } else {
                // Other exceptions are mapped from their cause as in the catches above, again
                // without using e itself when the cause is null.
                val cause = e.cause
                val netCode = when (cause) {
                    is NullPointerException -> {
                        NetCode.NullPointerException
                    }
                    is ConnectException -> {
                        NetCode.ConnectException
                    }
                    is UnknownHostException -> {
                        NetCode.UnknownHostException
                    }
                    is InterruptedException -> {
                        NetCode.InterruptedException
                    }
                    is SocketTimeoutException -> {
                        NetCode.SocketTimeoutException
                    }
                    is JsonSyntaxException -> {
                        NetCode.JsonSyntaxException
                    }
                    is JsonParseException -> {
                        NetCode.JsonParseException
                    }
                    is JSONException -> {
                        NetCode.JSONException
                    }
                    else -> {
                        NetCode.Default
                    }
                }

                val errorCode = netCode.code
                val msg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$msg url=$requestUrl")
                MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$msg")
                callback?.onFailed(errorCode, msg)
            }
        }
    }

    /**
     * Stream-level errors use the same rules as the parse catches: HttpException passes its status
     * code, and everything else is mapped from e.cause, or from e itself when there is no cause.
     * Example: a ConnectException with no cause is reported as NetCode.ConnectException.
     */
    override fun onError(e: Throwable) {
        val parser = ResponseParser
        val callback = callBack
        val requestUrl = url
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")

        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            val errorCode = e.code()
            val msg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$msg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$msg")
            callback?.onFailed(errorCode, msg)
        } else {
            val cause = e.cause
            // cause ?: e lets a bare exception be matched directly. Example: an IOException whose
            // cause is UnknownHostException maps to NetCode.UnknownHostException, while a bare
            // IOException with no cause maps to NetCode.Default.
            val netCode = when (cause ?: e) {
                is NullPointerException -> {
                    NetCode.NullPointerException
                }
                is ConnectException -> {
                    NetCode.ConnectException
                }
                is UnknownHostException -> {
                    NetCode.UnknownHostException
                }
                is InterruptedException -> {
                    NetCode.InterruptedException
                }
                is SocketTimeoutException -> {
                    NetCode.SocketTimeoutException
                }
                is JsonSyntaxException -> {
                    NetCode.JsonSyntaxException
                }
                is JsonParseException -> {
                    NetCode.JsonParseException
                }
                is JSONException -> {
                    NetCode.JSONException
                }
                else -> {
                    NetCode.Default
                }
            }

            val errorCode = netCode.code
            val msg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$msg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$msg")
            callback?.onFailed(errorCode, msg)
        }
    }

    /**
     * Completion needs no handling; every callback comes from onNext's work or from onError.
     */
    override fun onComplete() {
    }
}

/**
 * Same request handling as CommonConfigObserver, with G7Config as the Gson target. The bodies of
 * onNext and onError run inside ResponseParser.apply, so ResponseParser is their implicit
 * receiver, and the url and callBack fields are read directly.
 */
@Suppress("UNCHECKED_CAST")
class CommonConfigG7Observer(
    private val callBack: INetCallback<Any?>?,
    private val url: String,
) : Observer<String> {

    /**
     * No work on completion; results come from onNext's coroutine or from onError.
     */
    override fun onComplete() {}

    /**
     * The Disposable is dropped, as in CommonConfigObserver.
     */
    override fun onSubscribe(d: Disposable) {}

    /**
     * The blank check and the parse sit in one if/else instead of an early return, with the same
     * outcome: an empty string fails at once with NetCode.NullDataException on the caller's
     * thread.
     */
    override fun onNext(value: String) {
        ResponseParser.apply {
            if (value.isBlank()) {
                val netCode = NetCode.NullDataException
                val errorCode = netCode.code
                val errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } else {
                try {
                    // Each response gets its own IO coroutine. Callbacks inside it switch to
                    // Dispatchers.Main, while the blank-body failure above and the catches below
                    // call back on the thread that called onNext.
                    CoroutineScope(Dispatchers.IO).launch {
                        MLog.d("ResponseParserData：$value")
                        // A body that is not a JSON object fails here with NetCode.JSONException,
                        // and return@launch stops the coroutine.
                        val jsonObject = try {
                            JSONObject(value)
                        } catch (e: JSONException) {
                            withContext(Dispatchers.Main) {
                                MLog.e("onErrorParse: $e")
                                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                                callBack?.onFailed(NetCode.JSONException.code, NetCode.JSONException.msg)
                            }
                            return@launch
                        }
                        // Same key order as CommonConfigObserver: status before code, default 0.
                        // Example: {"code":"7"} gives 7 because optInt converts numeric strings.
                        val status = if (jsonObject.has("status")) jsonObject.optInt("status") else if (jsonObject.has("code")) jsonObject.optInt("code") else 0
                        val message = if (jsonObject.has("message")) jsonObject.optString("message") else ""
                        // The payload is data, then result, then the raw body; e.g.
                        // {"status":200,"result":[1]} gives dataResult "[1]".
                        val dataResult = if (jsonObject.has("data")) jsonObject.optString("data") else if (jsonObject.has("result")) jsonObject.optString("result") else value
                        when {
                            NetCode.isNetOk(status) -> {
                                // when compares G7Config::class by equality with each listed class
                                // in order. Only the else branch, taken when none match,
                                // deserializes with Gson.
                                when (G7Config::class) {
                                    JSONObject::class -> withContext(Dispatchers.Main) { notifyResult(callBack, JSONObject(dataResult)) }

                                    String::class -> withContext(Dispatchers.Main) { notifyString(callBack, dataResult) }

                                    Boolean::class -> withContext(Dispatchers.Main) { notifyTrue(callBack) }

                                    Any::class -> withContext(Dispatchers.Main) { notifyStringValue(callBack, dataResult) }

                                    else -> {
                                        try {
                                            // Blank data is logged, toasted in debug builds,
                                            // reported and passed to onFailed.
                                            if (dataResult.isNotBlank()) {
                                                // Malformed text such as {"a": makes fromJson throw
                                                // JsonSyntaxException, which the catch below turns
                                                // into onFailed with NetCode.JsonSyntaxException.
                                                val data = Gson().fromJson(dataResult, G7Config::class.java)
                                                withContext(Dispatchers.Main) { notifyResult(callBack, data) }
                                            } else {
                                                MToast.showDebug("空数据")
                                                MLog.e("接口异常--空数据")
                                                MStatNew.hitHttpParseError(url, "请求结果空数据")
                                                withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                                            }
                                        } catch (e: Exception) {
                                            MToast.showDebug("Exception:$e")
                                            MLog.e("接口异常--Exception:$e")
                                            MStatNew.hitHttpParseError(url, "T Exception:$e")
                                            // JsonSyntaxException is tested before the broader
                                            // JsonParseException. Other exception types are only
                                            // toasted, logged and recorded, with no callback.
                                            if (e is JsonParseException) {
                                                val netCode = if (e is JsonSyntaxException) NetCode.JsonSyntaxException else NetCode.JsonParseException
                                                withContext(Dispatchers.Main) { callBack?.onFailed(netCode.code, netCode.msg) }
                                            }
                                        }
                                    }
                                }
                            }
                            // This branch is the negation of the one above, so isNetOk runs a
                            // second time for a rejected status. The status and message then go to
                            // onFailed unchanged.
                            !NetCode.isNetOk(status) -> {
                                withContext(Dispatchers.Main) {
                                    MLog.e("网络请求失败 errorCode=$status errorMsg=$message url=$url")
                                    MStatNew.hitHttpParseError(url, "onError errorCode=$status errorMsg=$message")
                                    callBack?.onFailed(status, message)
                                }
                            }
                        }
                    }
                } catch (jsonParseException: JsonParseException) {
                    MStatNew.hitHttpParseError(url, "JsonParseException:$jsonParseException")
                    MLog.e("onErrorParse: $jsonParseException")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $jsonParseException")
                    // Mapping uses only the cause, so a caught exception with a null cause reports
                    // NetCode.Default.
                    val netCode = when (jsonParseException.cause) {
                        is NullPointerException -> NetCode.NullPointerException
                        is ConnectException -> NetCode.ConnectException
                        is UnknownHostException -> NetCode.UnknownHostException
                        is InterruptedException -> NetCode.InterruptedException
                        is SocketTimeoutException -> NetCode.SocketTimeoutException
                        is JsonSyntaxException -> NetCode.JsonSyntaxException
                        is JsonParseException -> NetCode.JsonParseException
                        is JSONException -> NetCode.JSONException
                        else -> NetCode.Default
                    }
                    val errorCode = netCode.code
                    val errorMsg = netCode.msg
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } catch (jsonException: JSONException) {
                    MStatNew.hitHttpParseError(url, "JSONException:$jsonException")
                    MLog.e("onErrorParse: $jsonException")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $jsonException")
                    val netCode = when (jsonException.cause) {
                        is NullPointerException -> NetCode.NullPointerException
                        is ConnectException -> NetCode.ConnectException
                        is UnknownHostException -> NetCode.UnknownHostException
                        is InterruptedException -> NetCode.InterruptedException
                        is SocketTimeoutException -> NetCode.SocketTimeoutException
                        is JsonSyntaxException -> NetCode.JsonSyntaxException
                        is JsonParseException -> NetCode.JsonParseException
                        is JSONException -> NetCode.JSONException
                        else -> NetCode.Default
                    }
                    val errorCode = netCode.code
                    val errorMsg = netCode.msg
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } catch (exception: Exception) {
                    MStatNew.hitHttpParseError(url, "Exception:$exception")
                    MLog.e("onErrorParse: $exception")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $exception")
                    // An HttpException passes code() and its message, or 服务端异常 when the message is
                    // null.
                    if (exception is HttpException) {
                        MLog.e("HttpException: ${exception.code()}")
                        val errorCode = exception.code()
                        val errorMsg = exception.message ?: "服务端异常"
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                        callBack?.onFailed(errorCode, errorMsg)
                    } else {
                        // Example: a RuntimeException caused by ConnectException reports
                        // NetCode.ConnectException.
                        val netCode = when (exception.cause) {
                            is NullPointerException -> NetCode.NullPointerException
                            is ConnectException -> NetCode.ConnectException
                            is UnknownHostException -> NetCode.UnknownHostException
                            is InterruptedException -> NetCode.InterruptedException
                            is SocketTimeoutException -> NetCode.SocketTimeoutException
                            is JsonSyntaxException -> NetCode.JsonSyntaxException
                            is JsonParseException -> NetCode.JsonParseException
                            is JSONException -> NetCode.JSONException
                            else -> NetCode.Default
                        }
                        val errorCode = netCode.code
                        val errorMsg = netCode.msg
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                        callBack?.onFailed(errorCode, errorMsg)
                    }
                }
            }
        }
    }

    /**
     * Stream errors use the same mapping as parsing errors, but fall back to e itself when it has no
     * cause. A bare SocketTimeoutException with no cause maps to NetCode.SocketTimeoutException.
     */
    override fun onError(e: Throwable) {
        ResponseParser.apply {
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            if (e is HttpException) {
                MLog.e("HttpException: ${e.code()}")
                val errorCode = e.code()
                val errorMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } else {
                // The cause is inspected, or e itself when it has none, so wrapped and bare
                // network and JSON errors map to their specific NetCode.
                val netCode = when (e.cause ?: e) {
                    is NullPointerException -> NetCode.NullPointerException
                    is ConnectException -> NetCode.ConnectException
                    is UnknownHostException -> NetCode.UnknownHostException
                    is InterruptedException -> NetCode.InterruptedException
                    is SocketTimeoutException -> NetCode.SocketTimeoutException
                    is JsonSyntaxException -> NetCode.JsonSyntaxException
                    is JsonParseException -> NetCode.JsonParseException
                    is JSONException -> NetCode.JSONException
                    else -> NetCode.Default
                }
                val errorCode = netCode.code
                val errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            }
        }
    }
}
