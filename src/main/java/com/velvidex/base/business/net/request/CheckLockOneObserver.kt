/*
 * Parses the raw string body of the request and delivers either a JSONObject payload or an error
 * code to an INetCallback<JSONObject>, such as CheckLockOneCallback. onNext rejects a blank body
 * at once, then parses on an IO coroutine. There, the status comes from "status" or "code", the
 * message from "message" and the payload from "data" or "result", and the result goes back on the
 * Main dispatcher through onSuccess or onFailed. Failures in the catch blocks and in onError are
 * mapped to NetCode entries by exception type, while HttpException keeps its HTTP status. Every
 * onFailed call is preceded by an MLog error and an MStatNew parse-error hit tagged with url.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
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
 * callBack may be null, in which case results are only logged and counted; url only tags log lines
 * and stat hits and is never used to make a request.
 */
internal class CheckLockOneObserver(
    private val callBack: INetCallback<JSONObject>?,
    private val url: String,
) : Observer<String> {

    /**
     * The Disposable is not kept, so this observer has no way to cancel the stream itself.
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * A blank body is answered synchronously on the calling thread, but any other body is parsed
     * in a coroutine, so the callback may run after onNext has returned.
     */
    override fun onNext(responseString: String) {
        if (responseString.isBlank()) {
            // Inside apply, code and msg are the NetCode entry's own properties; the same log,
            // stat and onFailed trio is repeated for each entry used in this class.
            NetCode.NullDataException.apply {
                MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                callBack?.onFailed(this.code, msg)
            }
            return
        }
        try {
            // The new CoroutineScope on Dispatchers.IO has no parent job, so nothing here cancels
            // the work; every callback inside is switched back to Dispatchers.Main with
            // withContext.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                MLog.d("ResponseParserData：$responseString")
                val jsonObject = JSONObject(responseString)
                // Status falls back from "status" to "code" to 0. For example,
                // {"code":200,"data":{}} gives 200, and a body with neither key gives 0, which
                // NetCode.isNetOk then judges like any other value.
                val status = if (jsonObject.has("status")) {
                    jsonObject.optInt("status")// 状态码
                } else if (jsonObject.has("code")) {
                    jsonObject.optInt("code")// 状态码
                } else {
                    0
                }

                // errmsg is used only on the rejected-status path below, as the text passed to
                // onFailed.
                val errmsg = if (jsonObject.has("message")) {
                    jsonObject.optString("message")// 错误信息
                } else {
                    ""
                }

                // The payload falls back from "data" to "result" to the whole body. optString
                // turns a nested object into its JSON text, so {"status":0,"data":{"pkgSw":1}}
                // yields data = {"pkgSw":1}, which is parsed again below; a body with neither key
                // is itself used as the payload.
                val data = if (jsonObject.has("data")) {
                    jsonObject.optString("data")// 数据
                } else if (jsonObject.has("result")) {
                    jsonObject.optString("result")// 数据
                } else {
                    responseString
                }
                // Only the parsed status chooses the branch, and the payload is not inspected
                // before this check.
                if (NetCode.isNetOk(status)) {

                    // parseType is fixed to JSONObject::class, so the when below selects its first
                    // branch, which parses data into a new JSONObject and passes it to onSuccess
                    // on Main.
                    val parseType: KClass<*> = JSONObject::class
                    when (parseType) {//根据T类型返回数据
                        JSONObject::class -> withContext(Dispatchers.Main) {
                            // JSONObject(data) throws JSONException when data is not object text,
                            // such as a bare number or an array's text. withContext rethrows it
                            // into the catch at the end of this coroutine, which reports
                            // NetCode.JSONException.
                            callBack?.onSuccess(JSONObject(data))
                        }

                        String::class -> withContext(Dispatchers.Main) {
                            callBack?.onSuccess(data as JSONObject)
                        }

                        Boolean::class -> withContext(Dispatchers.Main) {
                            callBack?.onSuccess(true as JSONObject)
                        }

                        Any::class -> withContext(Dispatchers.Main) {
                            callBack?.onSuccess(data as JSONObject)
                        }

                        else -> {
                            // On this path a blank payload or a Gson failure is shown as a debug
                            // toast, logged and counted, but neither onSuccess nor onFailed is
                            // called.
                            try {
                                if (data.isNotBlank()) {
                                    val formJson = Gson().fromJson(data, JSONObject::class.java)
                                    withContext(Dispatchers.Main) {
                                        callBack?.onSuccess(formJson)
                                    }
                                } else {
                                    MToast.showDebug("空数据")
                                    MLog.e("接口异常--空数据")
                                    MStatNew.hitHttpParseError(url,"请求结果空数据")

                                }
                            } catch (e1: Exception) {
                                // Exceptions thrown by Gson here are caught locally and never
                                // reach the JSONException catch at the end of the coroutine.
                                MToast.showDebug("Exception:$e1")
                                MLog.e("接口异常--Exception:$e1")
                                MStatNew.hitHttpParseError(url,"T Exception:$e1")
                            }
                        }
                    }
                } else {

                    // A status rejected by NetCode.isNetOk reaches onFailed with the server's own
                    // status and message. For example, {"status":500,"message":"busy"} arrives as
                    // onFailed(500, "busy") if isNetOk rejects 500.
                    if (!NetCode.isNetOk(status)) {
                        withContext(Dispatchers.Main) {
                            MLog.e("网络请求失败 errorCode=${status} errorMsg=$errmsg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${status} errorMsg=$errmsg")
                            callBack?.onFailed(status, errmsg)
                        }
                    }
                }
                } catch (e: JSONException) {
                    // A JSONException from either JSONObject constructor ends here. The stat is
                    // written once with the raw exception text and again with the NetCode entry,
                    // then onFailed runs on Main.
                    withContext(Dispatchers.Main) {
                        MStatNew.hitHttpParseError(url,"JSONException:$e")
                        NetCode.JSONException.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }
                }
            }
        } catch (e: JsonParseException) {
            // One failure here yields three MStatNew hits: the raw exception, the onErrorParse
            // line and the mapped NetCode line.
            MStatNew.hitHttpParseError(url,"JsonParseException:$e")
            //解析错误
            MLog.e( "onErrorParse: $e")
            MStatNew.hitHttpParseError(url,"onErrorParse: $e")
            // Only e.cause is tested, not e. For example, a JsonParseException whose cause is a
            // JsonSyntaxException reports NetCode.JsonSyntaxException, while one with no cause
            // reports NetCode.Default.
            when (e.cause) {
                is NullPointerException -> {
                    NetCode.NullPointerException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is ConnectException -> {
                    NetCode.ConnectException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is UnknownHostException -> {
                    NetCode.UnknownHostException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is InterruptedException -> {
                    NetCode.InterruptedException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is SocketTimeoutException -> {
                    NetCode.SocketTimeoutException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is JsonSyntaxException -> {
                    // JsonSyntaxException is a subclass of Gson's JsonParseException, so this
                    // branch has to stay above the JsonParseException one; otherwise syntax errors
                    // would be reported as NetCode.JsonParseException.
                    NetCode.JsonSyntaxException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is JsonParseException -> {
                    NetCode.JsonParseException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is JSONException -> {
                    NetCode.JSONException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                else -> {
                    NetCode.Default.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }
            }
        } catch (e: JSONException) {
            MStatNew.hitHttpParseError(url,"JSONException:$e")
            //解析错误
            MLog.e( "onErrorParse: $e")
            MStatNew.hitHttpParseError(url,"onErrorParse: $e")
            // As above, the cause is tested rather than the JSONException itself, so the
            // JSONException branch below matches only a JSONException nested inside this one.
            when (e.cause) {
                is NullPointerException -> {
                    NetCode.NullPointerException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is ConnectException -> {
                    NetCode.ConnectException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is UnknownHostException -> {
                    NetCode.UnknownHostException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is InterruptedException -> {
                    NetCode.InterruptedException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is SocketTimeoutException -> {
                    NetCode.SocketTimeoutException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is JsonSyntaxException -> {
                    NetCode.JsonSyntaxException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is JsonParseException -> {
                    NetCode.JsonParseException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is JSONException -> {
                    NetCode.JSONException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                else -> {
                    NetCode.Default.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }
            }
        } catch (e: Exception) {
            // A Retrofit HttpException is reported with its own HTTP status instead of a NetCode
            // entry; every other exception goes through the cause table.
            MStatNew.hitHttpParseError(url,"Exception:$e")
            //解析错误
            MLog.e( "onErrorParse: $e")
            MStatNew.hitHttpParseError(url,"onErrorParse: $e")
            if (e is HttpException) {
                MLog.e( "HttpException: ${e.code()}")
                // For example, an HTTP 404 reply gives onFailed(404, e.message), and the fixed
                // fallback text is used only when message is null.
                val errorCode = e.code()
                val errorMsg = e.message ?: "服务端异常"
                MLog.e( "网络请求失败 errorCode=${errorCode} errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url,"onError errorCode=${errorCode} errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } else {
                // Only the cause is inspected here as well, so an exception with no cause reports
                // NetCode.Default.
                when (e.cause) {
                    is NullPointerException -> {
                        NetCode.NullPointerException.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }

                    is ConnectException -> {
                        NetCode.ConnectException.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }

                    is UnknownHostException -> {
                        NetCode.UnknownHostException.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }

                    is InterruptedException -> {
                        NetCode.InterruptedException.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }

                    is SocketTimeoutException -> {
                        NetCode.SocketTimeoutException.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }

                    is JsonSyntaxException -> {
                        NetCode.JsonSyntaxException.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }

                    is JsonParseException -> {
                        NetCode.JsonParseException.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }

                    is JSONException -> {
                        NetCode.JSONException.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }

                    else -> {
                        NetCode.Default.apply {
                            MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                            MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                            callBack?.onFailed(this.code, msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * Upstream errors follow the same rules as the catch blocks in onNext. HttpException passes
     * its HTTP status through; anything else is mapped by e.cause (or e itself when it has no
     * cause), with NetCode.Default when it is not listed.
     */
    override fun onError(e: Throwable) {
        //解析错误
        MLog.e( "onErrorParse: $e")
        // Each upstream error gives two MStatNew hits: this one with the raw error and one with
        // the mapped code or HTTP status.
        MStatNew.hitHttpParseError(url,"onErrorParse: $e")
        if (e is HttpException) {
            MLog.e( "HttpException: ${e.code()}")
            val errorCode = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e( "网络请求失败 errorCode=${errorCode} errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url,"onError errorCode=${errorCode} errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // For example, a SocketTimeoutException with no cause maps to
            // NetCode.SocketTimeoutException, and an IOException wrapping a ConnectException maps
            // to NetCode.ConnectException. A wrapped error whose cause is unlisted gets
            // NetCode.Default even if the wrapper itself is listed.
            when (e.cause ?: e) {
                is NullPointerException -> {
                    NetCode.NullPointerException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is ConnectException -> {
                    NetCode.ConnectException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is UnknownHostException -> {
                    NetCode.UnknownHostException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is InterruptedException -> {
                    NetCode.InterruptedException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is SocketTimeoutException -> {
                    NetCode.SocketTimeoutException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is JsonSyntaxException -> {
                    NetCode.JsonSyntaxException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is JsonParseException -> {
                    NetCode.JsonParseException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                is JSONException -> {
                    NetCode.JSONException.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }

                else -> {
                    // An unlisted type, such as a bare IOException or an IllegalStateException,
                    // ends here with NetCode.Default.
                    NetCode.Default.apply {
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=${this.code} errorMsg=${this.msg}")
                        callBack?.onFailed(this.code, msg)
                    }
                }
            }
        }
    }

    /**
     * Completion calls nothing, so the callback hears only from onNext or onError.
     */
    override fun onComplete() {
    }
}
