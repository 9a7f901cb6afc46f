package com.velvidex.base.business.base.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.base.net.parser.ResponseParser
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

class PostObserver(private val callBack: INetCallback<Any?>?, private val url: String) : Observer<String> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: String) {
        ResponseParser.onNextParse(value, url, callBack)
    }

    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        // Logged to stats here with the raw throwable and again below with the mapped code, so
        // each failure produces two entries.
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")

        val errorCode: Int
        val errorMsg: String
        // HTTP status errors pass their status code through unchanged; for example, a 404 response
        // gives errorCode 404.
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            errorCode = e.code()
            errorMsg = e.message ?: "服务端异常"
        } else {

            // Only the cause is matched, not e itself. An exception with no cause, or whose cause
            // is none of these types, maps to NetCode.Default.
            val throwable = e.cause
            when (throwable) {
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
                    // Gson's JsonSyntaxException is a subclass of JsonParseException, so this
                    // branch must stay above that one or it can never match.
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
        }

        MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=$url")
        MStatNew.hitHttpParseError(url, "onError errorCode=${errorCode} errorMsg=${errorMsg}")
        // With a null callback, the failure is only logged.
        callBack?.onFailed(errorCode, errorMsg)
    }

    override fun onComplete() {

    }
}
