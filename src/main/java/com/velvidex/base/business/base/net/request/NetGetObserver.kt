/*
 * Turns the string body of an RxJava network call into INetCallback results and maps failures to
 * numeric codes. onNext rejects a blank body, then launches a coroutine on the IO dispatcher that
 * reads the status, message and payload fields of the JSON envelope and delivers onSuccess or
 * onFailed on Main. onError is reached from upstream or from the coroutine's exception handler. It
 * turns an HttpException into its HTTP status, and any other throwable into a NetCode chosen from
 * the exception or its cause. Failure paths log through MLog and record the url and a message with
 * MStatNew.hitHttpParseError.
 */
package com.velvidex.base.business.base.net.request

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

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

import retrofit2.adapter.rxjava2.HttpException

/**
 * Receives the raw response string for url from an RxJava Observable and turns it into onSuccess
 * or onFailed calls on callBack; when callBack is null, results are only logged and recorded.
 */
class NetGetObserver(private val callBack: INetCallback<Any?>?, private val url: String) : Observer<String> {

    /**
     * 接口异常导致onError
     */
    override fun onError(e: Throwable) {
        // The raw throwable is recorded first, so one failure yields two hitHttpParseError
        // entries: this one and the coded one sent just before onFailed.
        val msg = "onErrorParse: $e"
        MLog.e(msg)
        MStatNew.hitHttpParseError(url, msg)
        val code: NetCode
        // An HTTP error reports its own status code and message rather than a NetCode, and returns
        // early so the mapping below is skipped; a 404 response, for example, reaches onFailed
        // with 404.
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")

            val codeV = e.code()
            val msgV = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$codeV errorMsg=$msgV url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$codeV errorMsg=$msgV")
            callBack?.onFailed(codeV, msgV)
            return
        } else if ((e.cause ?: e) is NullPointerException) {
            code = NetCode.NullPointerException
        } else if ((e.cause ?: e) is ConnectException) {
            code = NetCode.ConnectException
        } else if ((e.cause ?: e) is UnknownHostException) {
            code = NetCode.UnknownHostException
        } else if ((e.cause ?: e) is InterruptedException) {
            code = NetCode.InterruptedException
        } else if ((e.cause ?: e) is SocketTimeoutException) {
            code = NetCode.SocketTimeoutException
        } else if ((e.cause ?: e) is JsonSyntaxException) {
            code = NetCode.JsonSyntaxException
        } else if ((e.cause ?: e) is JsonParseException) {
            code = NetCode.JsonParseException
        } else if ((e.cause ?: e) is JSONException) {
            code = NetCode.JSONException
        } else {
            code = NetCode.Default
        }
        // The NetCode supplies both the number and the text handed to onFailed, so the message the
        // callback sees is fixed per category and is not the exception's own message.
        val codeV = code.code
        val msgV = code.msg
        MLog.e("网络请求失败 errorCode=$codeV errorMsg=$msgV url=$url")
        MStatNew.hitHttpParseError(url, "onError errorCode=$codeV errorMsg=$msgV")
        callBack?.onFailed(codeV, msgV)
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    /**
     * Delivers each emitted body; a blank or whitespace-only string is reported as
     * NetCode.NullDataException and never parsed.
     */
    override fun onNext(value: String) {
        if (value.isBlank()) {
            val code = NetCode.NullDataException
            val codeV = code.code
            val msg = code.msg

            MLog.e("网络请求失败 errorCode=$codeV errorMsg=$msg url=$url")
            MStatNew.hitHttpParseError(
                url,
                "onError errorCode=$codeV errorMsg=$msg"
            )
            callBack?.onFailed(codeV, msg)
            return
        }
        try {
            // Parsing runs on the IO dispatcher; every callback below switches to Main through
            // withContext. A body that is not JSON throws inside the coroutine; it goes to onError
            // on Main.
            val scope = CoroutineScope(Dispatchers.IO)
            // The handler takes what the coroutine throws, such as the JSONException from a body
            // like "abc", and re-dispatches it to onError on a new Main scope, where it maps to
            // NetCode.JSONException.
            scope.launch(CoroutineExceptionHandler { _, ex ->
                CoroutineScope(Dispatchers.Main).launch { onError(ex) }
            }) {
                MLog.d("ResponseParserData：$value")
                val data = JSONObject(value)
                // "status" wins over "code", and a missing field gives 0; the body
                // {"code":5,"message":"x"} yields status 5, message "x", and valueData equal to
                // the whole body because neither data nor result is present.
                val status = if (data.has("status")) {
                    data.optInt("status")
                } else {
                    if (data.has("code")) {
                        data.optInt("code")
                    } else 0
                }

                val message = if (data.has("message")) {
                    data.optString("message")
                } else {
                    ""
                }
                // optString returns a nested object or array as its JSON text, so the payload is
                // passed on as a string whatever the field holds.
                val valueData = if (data.has("data")) {
                    data.optString("data")
                } else {
                    if (data.has("result")) {
                        data.optString("result")
                    } else value
                }
                // The payload is delivered only for a status accepted by NetCode.isNetOk; the
                // failure report after this block handles every other status.
                if (NetCode.isNetOk(status)) {
                    when (Any::class) {
                        JSONObject::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(JSONObject(valueData))
                            }
                        }

                        String::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(valueData)
                            }
                        }

                        Boolean::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(true)
                            }
                        }

                        // Delivers valueData as plain text, not a parsed object.
                        Any::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(valueData)
                            }
                        }

                        else -> {
                            // A blank payload or a Gson error here is logged and recorded but does
                            // not call onFailed, so the callback receives nothing for that
                            // response.
                            try {
                                if (valueData.isNotBlank()) {
                                    val gson = Gson()
                                    val parsed = gson.fromJson(valueData, Any::class.java)
                                    withContext(Dispatchers.Main) {
                                        callBack?.onSuccess(parsed)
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
                }

                // A status that is not OK passes the server's own status and message to onFailed;
                // with no message field, the message is an empty string.
                if (!NetCode.isNetOk(status)) {
                    withContext(Dispatchers.Main) {
                        MLog.e("网络请求失败 errorCode=$status errorMsg=$message url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$status errorMsg=$message")
                        callBack?.onFailed(status, message)
                    }
                }
            }
        } catch (e: JsonParseException) {
            MStatNew.hitHttpParseError(url, "JsonParseException:$e")
            val msg = "onErrorParse: $e"
            MLog.e(msg)
            MStatNew.hitHttpParseError(url, msg)
            val code: NetCode
            if (e.cause is NullPointerException) {
                code = NetCode.NullPointerException
            } else if (e.cause is ConnectException) {
                code = NetCode.ConnectException
            } else if (e.cause is UnknownHostException) {
                code = NetCode.UnknownHostException
            } else if (e.cause is InterruptedException) {
                code = NetCode.InterruptedException
            } else if (e.cause is SocketTimeoutException) {
                code = NetCode.SocketTimeoutException
            } else if (e.cause is JsonSyntaxException) {
                code = NetCode.JsonSyntaxException
            } else if (e.cause is JsonParseException) {
                code = NetCode.JsonParseException
            } else if (e.cause is JSONException) {
                code = NetCode.JSONException
            } else {
                code = NetCode.Default
            }
            val codeV = code.code
            val msgV = code.msg

            MLog.e("网络请求失败 errorCode=$codeV errorMsg=$msgV url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$codeV errorMsg=$msgV")
            callBack?.onFailed(codeV, msgV)
        } catch (e: JSONException) {
            MStatNew.hitHttpParseError(url, "JSONException:$e")
            val msg = "onErrorParse: $e"
            MLog.e(msg)
            MStatNew.hitHttpParseError(url, msg)
            val code: NetCode
            if (e.cause is NullPointerException) {
                code = NetCode.NullPointerException
            } else if (e.cause is ConnectException) {
                code = NetCode.ConnectException
            } else if (e.cause is UnknownHostException) {
                code = NetCode.UnknownHostException
            } else if (e.cause is InterruptedException) {
                code = NetCode.InterruptedException
            } else if (e.cause is SocketTimeoutException) {
                code = NetCode.SocketTimeoutException
            } else if (e.cause is JsonSyntaxException) {
                code = NetCode.JsonSyntaxException
            } else if (e.cause is JsonParseException) {
                code = NetCode.JsonParseException
            } else if (e.cause is JSONException) {
                code = NetCode.JSONException
            } else {
                code = NetCode.Default
            }
            val codeV = code.code
            val msgV = code.msg

            MLog.e("网络请求失败 errorCode=$codeV errorMsg=$msgV url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$codeV errorMsg=$msgV")
            callBack?.onFailed(codeV, msgV)
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(url, "Exception:$e")
            val msg = "onErrorParse: $e"
            MLog.e(msg)
            MStatNew.hitHttpParseError(url, msg)
            // An HttpException caught here is handled as in onError: it reports its HTTP status
            // and returns before the NetCode mapping.
            if (e is HttpException) {
                MLog.e("HttpException: ${e.code()}")

                val codeV = e.code()
                val msgV = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$codeV errorMsg=$msgV url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$codeV errorMsg=$msgV")
                callBack?.onFailed(codeV, msgV)
                return
            }
            val code: NetCode
            if (e.cause is NullPointerException) {
                code = NetCode.NullPointerException
            } else if (e.cause is ConnectException) {
                code = NetCode.ConnectException
            } else if (e.cause is UnknownHostException) {
                code = NetCode.UnknownHostException
            } else if (e.cause is InterruptedException) {
                code = NetCode.InterruptedException
            } else if (e.cause is SocketTimeoutException) {
                code = NetCode.SocketTimeoutException
            } else if (e.cause is JsonSyntaxException) {
                code = NetCode.JsonSyntaxException
            } else if (e.cause is JsonParseException) {
                code = NetCode.JsonParseException
            } else if (e.cause is JSONException) {
                code = NetCode.JSONException
            } else {
                code = NetCode.Default
            }
            val codeV = code.code
            val msgV = code.msg

            MLog.e("网络请求失败 errorCode=$codeV errorMsg=$msgV url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$codeV errorMsg=$msgV")
            callBack?.onFailed(codeV, msgV)
        }
    }
}
