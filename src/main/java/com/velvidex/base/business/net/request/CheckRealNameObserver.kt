/*
 * Turns the raw response string of the real-name check request into a success or failure call on
 * an INetCallback. onNext rejects a blank body at once, then parses on an IO coroutine: it reads
 * the code, message and payload from the JSON envelope, decodes the payload with Gson into
 * RealNameShowCheck, and switches to the main dispatcher to call onSuccess or onFailed. onError
 * maps stream failures to an HTTP status or a NetCode value. Every failure path logs and reports
 * through MStatNew.hitHttpParseError before any callback, and a null callback leaves only the log
 * and the report.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.base.net.parser.ResponseParser
import com.velvidex.base.business.net.bean.RealNameShowCheck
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
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * CheckRealName 专用解析器。
 */
class CheckRealNameObserver(callBack: INetCallback<*>?, private val url: String) :
    Observer<String> {
    /**
     * Held as INetCallback<Any> so whatever a branch below produces can go to onSuccess. The cast
     * in init is unchecked, so the callback passed in must accept RealNameShowCheck, or onSuccess
     * fails at run time with a ClassCastException.
     */
    private var callBack: INetCallback<Any>? = null

    init {
        this.callBack = callBack as INetCallback<Any>?
    }

    /**
     * The Disposable is not kept, so this observer never cancels its own subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }



    /**
     * The blank check runs on the calling thread and fails at once with NullDataException, without
     * switching to the main dispatcher. Any other body is handed to a new IO coroutine and this
     * method returns at once, so every later callback from onNext arrives asynchronously on the
     * main dispatcher.
     */
    override fun onNext(value: String) {
        val context = ResponseParser
        val sourceResponseData = value
        val callBack = callBack
        val url = url
        if (sourceResponseData.isBlank()) {
            val errorCode = NetCode.NullDataException
            MLog.e("网络请求失败 errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg + " url=" + url)
            MStatNew.hitHttpParseError(url,"onError errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg)
            callBack?.onFailed(errorCode.code, errorCode.msg)
            return
        }
        try {

            // A new scope is made for each response and nothing here cancels it, so the launched
            // block runs to its end.
            CoroutineScope(Dispatchers.IO).launch {
                MLog.d("ResponseParserData：$sourceResponseData")
                // Malformed JSON is handled inside the coroutine: it reports NetCode.JSONException
                // through onFailed on the main dispatcher and ends the coroutine, so nothing below
                // runs.
                val jsonObject = try {
                    JSONObject(sourceResponseData)
                } catch (e: JSONException) {
                    val parseCode = NetCode.JSONException
                    MLog.e("网络请求失败 errorCode=" + parseCode.code + " errorMsg=" + parseCode.msg + " url=" + url)
                    MStatNew.hitHttpParseError(url,"onError errorCode=" + parseCode.code + " errorMsg=" + parseCode.msg)
                    withContext(Dispatchers.Main) {
                        callBack?.onFailed(parseCode.code, parseCode.msg)
                    }
                    return@launch
                }
                // status takes precedence over code when both are present, and a body with neither
                // gets 0. For example, {"status":200,"code":5} yields 200. NetCode.isNetOk decides
                // which values count as success.
                val errorCode = if (jsonObject.has("status"))
                    jsonObject.optInt("status")
                else if (jsonObject.has("code"))
                    jsonObject.optInt("code")
                else 0
                val errorMessage = if (jsonObject.has("message"))
                    jsonObject.optString("message")
                else ""
                // The payload comes from data, then result, or else the whole body. optString
                // returns a nested object as its JSON text, so {"data":{"a":1}} gives a jsonData
                // of {"a":1}, ready for Gson.
                val jsonData = if (jsonObject.has("data"))
                    jsonObject.optString("data")
                else if (jsonObject.has("result"))
                    jsonObject.optString("result")
                else sourceResponseData
                // isNetOk true sends the payload down the decoding branches. False reports the
                // server's own code and message, which may be empty.
                if (NetCode.isNetOk(errorCode)) {
                    // The target type is fixed to RealNameShowCheck, so the when takes its else
                    // branch. The other branches match only when dataType is JSONObject, String,
                    // Boolean or Any.
                    val dataType: KClass<*> = RealNameShowCheck::class
                    when (dataType) {
                        JSONObject::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(JSONObject(jsonData))
                            }
                        }
                        String::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(jsonData)
                            }
                        }
                        Boolean::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(true)
                            }
                        }
                        Any::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(jsonData)
                            }
                        }
                        else -> {
                            try {
                                // A blank payload, like a Gson failure below, is logged,
                                // reported and passed to onFailed.
                                if (jsonData.isBlank()) {
                                    MToast.showDebug("空数据")
                                    MLog.e("接口异常--空数据")
                                    MStatNew.hitHttpParseError(url,"请求结果空数据")
                                    withContext(Dispatchers.Main) {
                                        callBack?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg)
                                    }
                                } else {
                                    // Malformed text makes Gson throw a JsonSyntaxException, which
                                    // is a subclass of JsonParseException, so the catch below
                                    // reports it through onFailed as NetCode.JsonParseException.
                                    val data = Gson().fromJson(jsonData, RealNameShowCheck::class.java)
                                    withContext(Dispatchers.Main) {
                                        callBack?.onSuccess(data)
                                    }
                                }
                            } catch (e: Exception) {
                                MToast.showDebug("Exception:$e")
                                MLog.e("接口异常--Exception:$e")
                                MStatNew.hitHttpParseError(url,"T Exception:$e")
                                if (e is JsonParseException) {
                                    withContext(Dispatchers.Main) {
                                        callBack?.onFailed(NetCode.JsonParseException.code, NetCode.JsonParseException.msg)
                                    }
                                }
                            }
                        }
                    }
                } else if (!NetCode.isNetOk(errorCode)) {
                    // Logging, reporting and onFailed all run on the main dispatcher, in that
                    // order.
                    withContext(Dispatchers.Main) {
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMessage url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$errorCode errorMsg=$errorMessage")
                        callBack?.onFailed(errorCode, errorMessage)
                    }
                }

            }
        } catch (e: JsonParseException) {
            // The exception is reported twice under different labels, then again with the mapped
            // code.
            MStatNew.hitHttpParseError(url,"JsonParseException:$e")
            val errorCode: NetCode
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url,"onErrorParse: $e")
            // Only e.cause is examined, in a fixed order, so the first matching type wins. A cause
            // of any other type, or no cause at all, gives NetCode.Default.
            if (e.cause is NullPointerException) { //空指针错误
                errorCode = NetCode.NullPointerException
            } else if (e.cause is ConnectException) {  //请检查网络连接
                errorCode = NetCode.ConnectException
            } else if (e.cause is UnknownHostException) {  //域名解析错误
                errorCode = NetCode.UnknownHostException
            } else if (e.cause is InterruptedException) {  //请求过程中断
                errorCode = NetCode.InterruptedException
            } else if (e.cause is SocketTimeoutException) {  //连接超时
                errorCode = NetCode.SocketTimeoutException
            } else if (e.cause is JsonSyntaxException) {
                errorCode = NetCode.JsonSyntaxException
            } else if (e.cause is JsonParseException) {
                errorCode = NetCode.JsonParseException
            } else if (e.cause is JSONException) {
                errorCode = NetCode.JSONException
            } else errorCode = NetCode.Default
            MLog.e("网络请求失败 errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg + " url=" + url)
            MStatNew.hitHttpParseError(url,"onError errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg)
            // callBack is read only after logging and reporting, so a null callback still leaves
            // both behind.
            val iNetCallback = callBack ?: return
            iNetCallback.onFailed(errorCode.code, errorCode.msg)
        } catch (e: JSONException) {
            MStatNew.hitHttpParseError(url,"JSONException:$e")
            val errorCode: NetCode
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url,"onErrorParse: $e")
            // Same table from cause to NetCode as in the JsonParseException branch above.
            if (e.cause is NullPointerException) { //空指针错误
                errorCode = NetCode.NullPointerException
            } else if (e.cause is ConnectException) {  //请检查网络连接
                errorCode = NetCode.ConnectException
            } else if (e.cause is UnknownHostException) {  //域名解析错误
                errorCode = NetCode.UnknownHostException
            } else if (e.cause is InterruptedException) {  //请求过程中断
                errorCode = NetCode.InterruptedException
            } else if (e.cause is SocketTimeoutException) {  //连接超时
                errorCode = NetCode.SocketTimeoutException
            } else if (e.cause is JsonSyntaxException) {
                errorCode = NetCode.JsonSyntaxException
            } else if (e.cause is JsonParseException) {
                errorCode = NetCode.JsonParseException
            } else if (e.cause is JSONException) {
                errorCode = NetCode.JSONException
            } else errorCode = NetCode.Default
            MLog.e("网络请求失败 errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg + " url=" + url)
            MStatNew.hitHttpParseError(url,"onError errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg)
            val iNetCallback = callBack ?: return
            iNetCallback.onFailed(errorCode.code, errorCode.msg)
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(url,"Exception:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url,"onErrorParse: $e")
            // An HTTP error skips the NetCode table and passes its own status, such as 404, with
            // its message, or 服务端异常 when the message is null.
            if (e is HttpException) {
                MLog.e("HttpException: " + e.code())
                val httpCode = e.code()
                val httpMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$httpCode errorMsg=$httpMsg url=$url")
                MStatNew.hitHttpParseError(url,"onError errorCode=$httpCode errorMsg=$httpMsg")
                val iNetCallback = callBack
                if (iNetCallback == null) {
                    return
                } else {
                    iNetCallback.onFailed(httpCode, httpMsg)
                }
                return
            }
            // Same cause table as the two branches above, written as an expression.
            val errorCode =
                if (e.cause is NullPointerException) { //空指针错误
                    NetCode.NullPointerException
                } else if (e.cause is ConnectException) {  //请检查网络连接
                    NetCode.ConnectException
                } else if (e.cause is UnknownHostException) {  //域名解析错误
                    NetCode.UnknownHostException
                } else if (e.cause is InterruptedException) {  //请求过程中断
                    NetCode.InterruptedException
                } else if (e.cause is SocketTimeoutException) {  //连接超时
                    NetCode.SocketTimeoutException
                } else if (e.cause is JsonSyntaxException) {
                    NetCode.JsonSyntaxException
                } else if (e.cause is JsonParseException) {
                    NetCode.JsonParseException
                } else if (e.cause is JSONException) {
                    NetCode.JSONException
                } else {
                    NetCode.Default
                }
            MLog.e("网络请求失败 errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg + " url=" + url)
            MStatNew.hitHttpParseError(url,"onError errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg)


            val iNetCallback = callBack
            if (iNetCallback == null) {
                return
            } else {
                iNetCallback.onFailed(errorCode.code, errorCode.msg)
            }
        }
    }

    /**
     * Called when the stream fails before a value arrives. Unlike onNext, it calls the callback
     * directly, on whichever thread delivers the error.
     */
    override fun onError(e: Throwable) {
        val context = ResponseParser
        val callBack = callBack
        val url = url
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url,"onErrorParse: $e")
        // The HTTP status, for example 500, goes to onFailed unchanged, with 服务端异常 used when the
        // exception has no message.
        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            val code = e.code()
            var msg: String? = e.message
            if (msg == null) {
                msg = "服务端异常"
            }
            MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
            MStatNew.hitHttpParseError(url,"onError errorCode=$code errorMsg=$msg")

            val iNetCallback = callBack ?: return //统一处理HTTP请求错误
            iNetCallback.onFailed(code, msg)
        } else {
            // e.cause is checked, or e itself when it has no cause.
            val cause = e.cause ?: e
            // A ConnectException thrown with no cause is checked itself here and maps to
            // NetCode.ConnectException. The catch blocks in onNext look only at e.cause and would
            // map the same exception to Default.
            val errorCode =
                if (cause is NullPointerException) { //空指针错误
                    NetCode.NullPointerException
                } else if (cause is ConnectException) {  //请检查网络连接
                    NetCode.ConnectException
                } else if (cause is UnknownHostException) {  //域名解析错误
                    NetCode.UnknownHostException
                } else if (cause is InterruptedException) {  //请求过程中断
                    NetCode.InterruptedException
                } else if (cause is SocketTimeoutException) {  //连接超时
                    NetCode.SocketTimeoutException
                } else if (cause is JsonSyntaxException) {
                    NetCode.JsonSyntaxException
                } else if (cause is JsonParseException) {
                    NetCode.JsonParseException
                } else if (cause is JSONException) {
                    NetCode.JSONException
                } else {
                    NetCode.Default
                }
            //其它错误
            MLog.e("网络请求失败 errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg + " url=" + url)
            MStatNew.hitHttpParseError(url,"onError errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg)

            val iNetCallback = callBack ?: return
            iNetCallback.onFailed(errorCode.code, errorCode.msg)
        }
    }

    /**
     * Nothing happens on completion, since onNext and onError deliver every outcome.
     */
    override fun onComplete() {
    }
}
