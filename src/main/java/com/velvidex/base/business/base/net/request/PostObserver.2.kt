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
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * post 请求结果的观察者：解析返回数据并回调 INetCallback
 */
class PostObserver(private val callBack: INetCallback<Any?>?,private val url: String) : Observer<String> {
    /**
     * No Disposable is kept, so this observer never cancels its own subscription.
     */
    override fun onSubscribe(d: Disposable) {}

    /**
     * A blank body is reported as NullDataException right away on the calling thread, without
     * starting a coroutine or parsing anything.
     */
    override fun onNext(value: String) {
        if (value.isBlank()) {
            val code = NetCode.NullDataException
            MLog.e("网络请求失败 errorCode=${code.code} errorMsg=${code.msg} url=$url")
            MStatNew.hitHttpParseError(
                url, "onError errorCode=${code.code} errorMsg=${code.msg}"
            )
            callBack?.onFailed(code.code, code.msg)
        } else {
            try {
                // Parsing runs on the IO dispatcher and every callback is switched back to Main
                // with withContext, so onNext returns before the callback fires.
                CoroutineScope(Dispatchers.IO).launch {
                    MLog.d("ResponseParserData：$value")
                    val json = JSONObject(value)
                    // When neither "status" nor "code" is present, code stays 0; when both are
                    // present, "status" wins.
                    var code = 0
                    // Despite its name, this holds the server "message" text, and stays empty when
                    // that key is absent.
                    var errorCode = ""
                    if (json.has("status")) {
                        code = json.optInt("status")
                    } else if (json.has("code")) {
                        code = json.optInt("code")
                    }
                    if (json.has("message")) {
                        errorCode = json.optString("message")
                    }
                    // The payload falls back to the whole body, and "data" takes precedence over
                    // "result". For an object value, optString gives its JSON text, so
                    // {"code":0,"data":{"a":1}} yields {"a":1}.
                    var dataResult = value
                    when {
                        json.has("data") -> dataResult = json.optString("data")
                        json.has("result") -> dataResult = json.optString("result")
                        else -> {}
                    }

                    when {
                        NetCode.isNetOk(code) -> {
                            // 按期望的数据类型分发，回调在主线程执行
                            val type: KClass<*> = Any::class
                            // Because type is fixed to Any::class, the payload string is handed to
                            // onSuccess unchanged on the main thread.
                            when (type) {
                                JSONObject::class -> withContext(Dispatchers.Main) {
                                    notifySuccess(callBack, dataResult)
                                }
                                String::class -> withContext(Dispatchers.Main) {
                                    callBack?.onSuccess(dataResult)
                                }
                                Boolean::class -> withContext(Dispatchers.Main) {
                                    callBack?.onSuccess(true)
                                }
                                Any::class -> withContext(Dispatchers.Main) {
                                    callBack?.onSuccess(dataResult)
                                }
                                else -> {
                                    // Here a blank payload is only logged and counted, and no
                                    // callback is made, so the caller hears neither success nor
                                    // failure.
                                    try {
                                        if (dataResult.isNotBlank()) {
                                            val t = Gson().fromJson<Any>(dataResult, Any::class.java)
                                            withContext(Dispatchers.Main) {
                                                callBack?.onSuccess(t)
                                            }
                                        } else {
                                            MToast.showDebug("空数据")
                                            MLog.e("接口异常--空数据")
                                            MStatNew.hitHttpParseError(
                                                url, "请求结果空数据"
                                            )
                                        }
                                    } catch (e: Exception) {
                                        MToast.showDebug("Exception:$e")
                                        MLog.e("接口异常--Exception:$e")
                                        MStatNew.hitHttpParseError(
                                            url, "T Exception:$e"
                                        )
                                    }
                                }
                            }
                        }
                        // A code rejected by NetCode.isNetOk is passed to onFailed together with
                        // the server message on the main thread.
                        !NetCode.isNetOk(code) -> {
                            withContext(Dispatchers.Main) {
                                MLog.e("网络请求失败 errorCode=$code errorMsg=$errorCode url=$url")
                                MStatNew.hitHttpParseError(
                                    url, "onError errorCode=$code errorMsg=$errorCode"
                                )
                                callBack?.onFailed(code, errorCode)
                            }
                        }
                    }
                }
            } catch (e: JsonParseException) {
                MStatNew.hitHttpParseError(
                    url, "JsonParseException:$e"
                )
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(
                    url, "onErrorParse: $e"
                )
                // The first matching cause type wins, and a null or unlisted cause maps to
                // NetCode.Default.
                val code = when (e.cause) {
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
                MLog.e("网络请求失败 errorCode=${code.code} errorMsg=${code.msg} url=$url")
                MStatNew.hitHttpParseError(
                    url, "onError errorCode=${code.code} errorMsg=${code.msg}"
                )
                callBack?.onFailed(code.code, code.msg)
            } catch (e: JSONException) {
                MStatNew.hitHttpParseError(
                    url, "JSONException:$e"
                )
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(
                    url, "onErrorParse: $e"
                )
                val code = when (e.cause) {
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
                MLog.e("网络请求失败 errorCode=${code.code} errorMsg=${code.msg} url=$url")
                MStatNew.hitHttpParseError(
                    url, "onError errorCode=${code.code} errorMsg=${code.msg}"
                )
                callBack?.onFailed(code.code, code.msg)
            } catch (e: Exception) {
                MStatNew.hitHttpParseError(
                    url, "Exception:$e"
                )
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(
                    url, "onErrorParse: $e"
                )
                // For an HttpException, the HTTP status and the exception message are passed on,
                // with a fixed fallback text when the message is null.
                when (e) {
                    is HttpException -> {
                        val code = e.code()
                        MLog.e("HttpException: $code")
                        val errorCode = e.message ?: "服务端异常"
                        MLog.e("网络请求失败 errorCode=$code errorMsg=$errorCode url=$url")
                        MStatNew.hitHttpParseError(
                            url, "onError errorCode=$code errorMsg=$errorCode"
                        )
                        callBack?.onFailed(code, errorCode)
                    }
                    else -> {
                        val code: NetCode = when (e.cause) {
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
                        MLog.e("网络请求失败 errorCode=${code.code} errorMsg=${code.msg} url=$url")
                        MStatNew.hitHttpParseError(
                            url, "onError errorCode=${code.code} errorMsg=${code.msg}"
                        )
                        callBack?.onFailed(code.code, code.msg)
                    }
                }
            }
        }
    }

    /**
     * Upstream errors arrive here. An HttpException keeps its HTTP status, and anything else is
     * mapped to a NetCode.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(
            url, "onErrorParse: $e"
        )
        when (e) {
            is HttpException -> {
                val code = e.code()
                MLog.e("HttpException: $code")
                val errorCode = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$code errorMsg=$errorCode url=$url")
                MStatNew.hitHttpParseError(
                    url, "onError errorCode=$code errorMsg=$errorCode"
                )
                callBack?.onFailed(code, errorCode)
            }
            else -> {
                // This classification looks at e.cause, not at e itself. A ConnectException raised
                // with no cause therefore maps to NetCode.Default.
                val code: NetCode = when (e.cause) {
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
                MLog.e("网络请求失败 errorCode=${code.code} errorMsg=${code.msg} url=$url")
                MStatNew.hitHttpParseError(
                    url, "onError errorCode=${code.code} errorMsg=${code.msg}"
                )
                callBack?.onFailed(code.code, code.msg)
            }
        }

    }

    override fun onComplete() {}
}
