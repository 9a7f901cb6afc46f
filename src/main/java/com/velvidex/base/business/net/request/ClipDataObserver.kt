/*
 * Receives a raw string body from an RxJava stream and turns it into either a ClipVideoData result
 * or a failure code for an INetCallback. onNext rejects blank bodies at once; otherwise it starts
 * parseResponse in an IO coroutine, and any exception that escapes that coroutine is sent to
 * onError on the main dispatcher. onError and onErrorParse share one mapping from exception type
 * to NetCode. Every failure path logs, records a parse-error stat keyed by url, and then calls
 * onFailed if a callback exists.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.ClipVideoData
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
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
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

class ClipDataObserver(private val callBack: INetCallback<ClipVideoData>?, private val url: String) :
    Observer<String> {

    /**
     * The Disposable is not stored, so this observer cannot cancel the upstream.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(dataResult: String) {
        // isBlank matches both empty and whitespace-only bodies; these are reported as
        // NullDataException and parseResponse never sees them.
        if (dataResult.isBlank()) {
            val errorCode = NetCode.NullDataException.code
            val errorMsg = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=" + errorCode + " errorMsg=" + errorMsg)
            callBack?.onFailed(errorCode, errorMsg)
            return
        }
        // launch returns as soon as the coroutine is started, so the catch clauses below only see
        // exceptions thrown while building and starting it; errors from parseResponse go through
        // the handler instead.
        try {
            // Parsing and delivery happen on the IO dispatcher
            // A body that is not JSON throws inside the coroutine; it goes to onError on Main.
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, ex ->
                CoroutineScope(Dispatchers.Main).launch { onError(ex) }
            }) {
                parseResponse(
                    dataResult,
                    url,
                    callBack
                )
            }
        } catch (e: JsonParseException) {
            val cause = e.cause
            onErrorParse(e, url, cause, "JsonParseException")
        } catch (e: JSONException) {
            val cause = e.cause
            onErrorParse(e, url, cause, "JSONException")
        } catch (e: Exception) {
            onErrorParse(e, url, e.cause, "Exception")

        }
    }

    /**
     * Records the exception twice, once with label and once with the onErrorParse prefix, before
     * mapping it to an error code.
     */
    private fun onErrorParse(e: Exception, url: String, cause: Throwable?, label: String) {
        MStatNew.hitHttpParseError(url, "$label:$e")
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        // An HttpException keeps its own HTTP status as errorCode, so a 404 response reports 404.
        // It falls back to the fixed server-error text when it has no message.
        if(e is HttpException){
            val httpException = (e as HttpException)
            MLog.e("HttpException: " + httpException.code())
            var errorCode = httpException.code()
            var errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=" + errorCode + " errorMsg=" + errorMsg)
            callBack?.onFailed(errorCode, errorMsg)
        }else{
            // Only cause is classified here, so an exception with a null cause lands on
            // NetCode.Default. JsonSyntaxException is tested before JsonParseException because
            // Gson makes it a subclass; in the reverse order it would never be reached.
            val netCode: NetCode = when (cause) {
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
            MStatNew.hitHttpParseError(url, "onError errorCode=" + errorCode + " errorMsg=" + errorMsg)
            callBack?.onFailed(errorCode, errorMsg)
        }
    }

    /**
     * Same mapping as onErrorParse, but an exception with no cause is classified by itself. An
     * IOException whose cause is a SocketTimeoutException yields NetCode.SocketTimeoutException,
     * and so does a bare SocketTimeoutException with no cause.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        // Same HttpException handling as onErrorParse, reading the status code straight from e.
        if(e is HttpException){
            MLog.e("HttpException: " + e.code())
            var errorCode = e.code()
            var errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=" + errorCode + " errorMsg=" + errorMsg)
            callBack?.onFailed(errorCode, errorMsg)
        }else{
            // NetCode.Default covers anything else, such as an IllegalStateException with no
            // cause.
            val netCode: NetCode = when (e.cause ?: e) {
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
            MStatNew.hitHttpParseError(url, "onError errorCode=" + errorCode + " errorMsg=" + errorMsg)
            callBack?.onFailed(errorCode, errorMsg)
        }

    }

    /**
     * Nothing to do on completion: success is delivered from parseResponse and failures from the
     * paths above.
     */
    override fun onComplete() {}
}
