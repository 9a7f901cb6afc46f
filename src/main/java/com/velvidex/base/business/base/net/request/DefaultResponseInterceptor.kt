package com.velvidex.base.business.base.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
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
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * The body of a reply as T: JSONObject, String, true for Boolean, the data text for Any, else
 * parsed with Gson.
 */
inline fun <reified T> parse(dataResult: String): Any? {
    return when (T::class) {
        JSONObject::class -> JSONObject(dataResult)
        String::class -> dataResult
        Boolean::class -> true
        Any::class -> dataResult
        else -> Gson().fromJson(dataResult, T::class.java)
    }
}

/**
 * Observer of one request for Net's get/post: reads the envelope (status or code, message, data
 * or result), hands the data to parseResult and the result to the callback; a failed status, an
 * unreadable body or a failed request ends in onFailed with the code the other observers use.
 */
abstract class DefaultResponseInterceptor<T>(
    private val callBack: INetCallback<T>?,
    private val url: String,
) : Observer<String> {

    abstract fun parseResult(dataResult: String): Any?

    override fun onSubscribe(d: Disposable) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(value: String) {
        if (value.isBlank()) {
            fail(NetCode.NullDataException.code, NetCode.NullDataException.msg)
            return
        }
        try {
            MLog.d("ResponseParserData：$value")
            val json = JSONObject(value)
            val code = if (json.has("status")) json.optInt("status") else if (json.has("code")) json.optInt("code") else 0
            val message = if (json.has("message")) json.optString("message") else ""
            val data = if (json.has("data")) json.optString("data") else if (json.has("result")) json.optString("result") else value
            if (NetCode.isNetOk(code)) {
                callBack?.onSuccess(parseResult(data) as T)
            } else {
                fail(code, message)
            }
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            val netCode = when (e) {
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is JSONException -> NetCode.JSONException
                else -> NetCode.Default
            }
            fail(netCode.code, netCode.msg)
        }
    }

    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        if (e is HttpException) {
            fail(e.code(), e.message ?: "服务端异常")
        } else {
            val netCode = when (e.cause ?: e) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                else -> NetCode.Default
            }
            fail(netCode.code, netCode.msg)
        }
    }

    override fun onComplete() {
    }

    private fun fail(code: Int, msg: String) {
        MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
        callBack?.onFailed(code, msg)
    }
}
