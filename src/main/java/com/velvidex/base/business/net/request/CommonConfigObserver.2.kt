package com.velvidex.base.business.net.request

import com.google.gson.JsonSyntaxException
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * Rx observer that turns a String response into INetCallback calls. Every failure path logs,
 * reports through MStatNew.hitHttpParseError, and then calls onFailed; a null callBack means
 * failures are only logged and reported.
 */
class CommonConfigObserver(private val callBack: INetCallback<Any?>?, private val url: String) : Observer<String> {
    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: String) {
        // An empty or whitespace-only body is treated as missing data and goes to the else branch
        // with NetCode.NullDataException.
        if (value.isNotBlank()) {
            try {
                // Parsing runs off the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    // The body is passed through unchanged; no trimming or decoding happens here.
                    val dataResult = value
                    parseCommonConfig(dataResult, url, callBack)
                }
            } catch (e: com.google.gson.JsonParseException) {
                MStatNew.hitHttpParseError(url, "JsonParseException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                var netCode: NetCode = NetCode.Default
                // This classifies by the cause, not by the caught exception itself, so an
                // exception with no cause stays NetCode.Default. JsonSyntaxException extends
                // JsonParseException, so its case has to stay above the JsonParseException case or
                // it would never match.
                when (e.cause) {
                    is java.lang.NullPointerException -> netCode = NetCode.NullPointerException
                    is java.net.ConnectException -> netCode = NetCode.ConnectException
                    is java.net.UnknownHostException -> netCode = NetCode.UnknownHostException
                    is java.lang.InterruptedException -> netCode = NetCode.InterruptedException
                    is java.net.SocketTimeoutException -> netCode = NetCode.SocketTimeoutException
                    is JsonSyntaxException -> netCode = NetCode.JsonSyntaxException
                    is com.google.gson.JsonParseException -> netCode = NetCode.JsonParseException
                    is JSONException -> netCode = NetCode.JSONException
                }

                val code = netCode.code
                val errMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$code errorMsg=$errMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errMsg")
                callBack?.onFailed(code, errMsg)
            } catch (jsonException: JSONException) {
                MStatNew.hitHttpParseError(url, "JSONException:$jsonException")
                MLog.e("onErrorParse: $jsonException")
                MStatNew.hitHttpParseError(url, "onErrorParse: $jsonException")
                var netCode: NetCode = NetCode.Default
                when (jsonException.cause) {
                    is java.lang.NullPointerException -> netCode = NetCode.NullPointerException
                    is java.net.ConnectException -> netCode = NetCode.ConnectException
                    is java.net.UnknownHostException -> netCode = NetCode.UnknownHostException
                    is java.lang.InterruptedException -> netCode = NetCode.InterruptedException
                    is java.net.SocketTimeoutException -> netCode = NetCode.SocketTimeoutException
                    is JsonSyntaxException -> netCode = NetCode.JsonSyntaxException
                    is com.google.gson.JsonParseException -> netCode = NetCode.JsonParseException
                    is JSONException -> netCode = NetCode.JSONException
                }

                val code = netCode.code
                val errMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$code errorMsg=$errMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errMsg")
                callBack?.onFailed(code, errMsg)
            } catch (e: java.lang.Exception) {
                MStatNew.hitHttpParseError(url, "Exception:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // An HTTP error keeps its own status code, for example 404, instead of being
                // mapped to a NetCode.
                if (e is HttpException) {
                    val ex = e as HttpException
                    MLog.e("HttpException: ${ex.code()}")
                    val code = ex.code()
                    // A null exception message falls back to a fixed server-error text, so
                    // onFailed always gets a non-null message.
                    val errMsg = e.message ?: "服务端异常"
                    MLog.e("网络请求失败 errorCode=$code errorMsg=$errMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errMsg")
                    callBack?.onFailed(code, errMsg)
                } else {
                    var netCode: NetCode = NetCode.Default
                    when (e.cause) {
                        is java.lang.NullPointerException -> netCode = NetCode.NullPointerException
                        is java.net.ConnectException -> netCode = NetCode.ConnectException
                        is java.net.UnknownHostException -> netCode = NetCode.UnknownHostException
                        is java.lang.InterruptedException -> netCode = NetCode.InterruptedException
                        is java.net.SocketTimeoutException -> netCode = NetCode.SocketTimeoutException
                        is JsonSyntaxException -> netCode = NetCode.JsonSyntaxException
                        is com.google.gson.JsonParseException -> netCode = NetCode.JsonParseException
                        is JSONException -> netCode = NetCode.JSONException
                    }

                    val code = netCode.code
                    val errMsg = netCode.msg
                    MLog.e("网络请求失败 errorCode=$code errorMsg=$errMsg url=$url")
                    MStatNew.hitHttpParseError(
                            url,
                            "onError errorCode=$code errorMsg=$errMsg"
                    )
                    callBack?.onFailed(code, errMsg)
                }
            }
        } else {
            // A blank body never reaches parsing; it is reported as a failure with the
            // NetCode.NullDataException code and message.
            val netCode = NetCode.NullDataException
            val code = netCode.code
            val errMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$code errorMsg=$errMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errMsg")
            callBack?.onFailed(code, errMsg)
        }
    }

    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        // HTTP failures pass the response status code straight to onFailed.
        if (e is HttpException) {
            val ex = e
            MLog.e("HttpException: ${ex.code()}")
            val code = ex.code()
            val errMsg = ex.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$code errorMsg=$errMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errMsg")
            callBack?.onFailed(code, errMsg)
        } else {
            // Any other error is mapped through its cause, as in onNext. A cause outside this
            // list, or no cause at all, reports NetCode.Default.
            var netCode: NetCode = NetCode.Default
            when (e.cause) {
                is NullPointerException -> netCode = NetCode.NullPointerException
                is java.net.ConnectException -> netCode = NetCode.ConnectException
                is java.net.UnknownHostException -> netCode = NetCode.UnknownHostException
                is InterruptedException -> netCode = NetCode.InterruptedException
                is java.net.SocketTimeoutException -> netCode = NetCode.SocketTimeoutException
                is JsonSyntaxException -> netCode = NetCode.JsonSyntaxException
                is com.google.gson.JsonParseException -> netCode = NetCode.JsonParseException
                is JSONException -> netCode = NetCode.JSONException
            }

            val code = netCode.code
            val errMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$code errorMsg=$errMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errMsg")
            callBack?.onFailed(code, errMsg)
        }
    }

    /**
     * All data has already been delivered through onNext or onError, so completion needs no
     * further action.
     */
    override fun onComplete() {
    }
}
