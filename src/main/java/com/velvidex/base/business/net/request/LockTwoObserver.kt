/*
 * Observes the string response of the checkLockTwo request and turns it into a callback result.
 * Non-blank bodies go to parseLockTwo on a fresh IO coroutine, so onNext returns before parsing
 * ends. Blank bodies and stream errors become an error code and message, which are logged with
 * MLog, reported to MStatNew with the request URL and passed to callBack.onFailed. An
 * HttpException supplies its HTTP status; other errors are mapped through getExceptionByType. When
 * callBack is null, only logging and reporting happen.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.LockTwo
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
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
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * checkLockTwo 请求的响应观察者
 * @param callBack 回调
 * @param requestUrl 请求地址（日志和打点用）
 */
class LockTwoObserver(private val callBack: INetCallback<LockTwo>?, private val requestUrl: String) : Observer<String> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(value: String) {
        if (value.isNotBlank()) {
            try {
                // Each value gets its own new CoroutineScope on Dispatchers.IO; delivering the
                // parsed result to callBack is left to parseLockTwo.
                CoroutineScope(Dispatchers.IO).launch {
                    parseLockTwo(value, requestUrl, callBack)
                }
            } catch (e: JsonParseException) {
                handleException("JsonParseException", e)
            } catch (e: JSONException) {
                handleException("JSONException", e)
            } catch (e: Exception) {
                handleException("Exception", e)
            }
        } else {
            // Empty or whitespace-only bodies fail with the code and message of
            // NetCode.NullDataException.
            val nullDataException = NetCode.NullDataException
            val errorCode = nullDataException.code
            val errorMsg = nullDataException.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        }

    }

    override fun onError(e: Throwable) {
        // Every error is reported here first, so it reaches hitHttpParseError again in the branch
        // below, and a third time when it came through handleException.
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")
        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            val errorCode: Int = e.code()
            // The HTTP status becomes the error code; a null exception message falls back to a
            // fixed text.
            val errorMsg: String = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // Other errors are mapped by their cause first, then by e itself when the cause
            // gives no specific code.
            val netCode = getExceptionByType(e.cause).takeIf { it != NetCode.Default } ?: getExceptionByType(e)
            // Example: a bare SocketTimeoutException has a null cause, which maps to
            // NetCode.Default, so the exception itself yields NetCode.SocketTimeoutException; an
            // unlisted exception with no listed cause ends at NetCode.Default.
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        }
    }

    override fun onComplete() {
        //no-op
    }

    /** 记录异常类型后按 onError 的方式处理 */
    private fun handleException(type: String, e: Exception) {
        // The exception type label is recorded before onError adds its own reports and notifies
        // callBack.
        MStatNew.hitHttpParseError(requestUrl, "$type:$e")
        onError(e)
    }

    /** 按异常原因映射为错误码 */
    private fun getExceptionByType(cause: Throwable?): NetCode = when (cause) {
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
}
