/*
 * Receives the raw string body of a config request as an RxJava Observer and either starts parsing
 * it or reports a failure through callBack. A blank body fails at once with
 * NetCode.NullDataException. Any other body is parsed by parseCommonConfigResponse on the IO
 * dispatcher, and what that throws reaches onError on Main through the coroutine exception
 * handler. Failures become a numeric code and a message: HTTP errors keep their status, and other
 * throwables are matched by type against NetCode entries. Every failure path logs through MLog,
 * records a parse-error stat for url, then calls callBack.onFailed if callBack is not null.
 */
package com.velvidex.base.business.net.request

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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * Because callBack is star-projected, its onSuccess takes Nothing and cannot be called here, so
 * this class only reports failures itself.
 */
class MNetCommonConfigObserver(private val callBack: INetCallback<*>?, private val url: String) :
    Observer<String> {

    override fun onComplete() {}

    /**
     * The Disposable is not stored, so nothing in this observer can cancel the subscription.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(value: String) {
        // isBlank also catches whitespace-only bodies, so "  " is reported as
        // NetCode.NullDataException and is never parsed.
        if (value.isBlank()) {
            val error = NetCode.NullDataException
            val errorCode = error.code
            val errorMsg = error.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            // With a null callBack this path still logs and records the stat, and only the
            // notification is skipped.
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            try {
                // Parsing runs in a new scope on the IO dispatcher. onNext therefore returns
                // before parseCommonConfigResponse has finished; what it throws goes to onError on
                // Main.
                CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, ex ->
                    CoroutineScope(Dispatchers.Main).launch { onError(ex) }
                }) {
                    parseCommonConfigResponse(value, url, callBack)
                }
            } catch (e: JsonParseException) {
                MStatNew.hitHttpParseError(url, "JsonParseException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // Only e.cause is matched, so a JsonParseException with no cause falls to
                // NetCode.Default, while one wrapping a SocketTimeoutException reports
                // NetCode.SocketTimeoutException.
                val error = when (e.cause) {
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
                val errorCode = error.code
                val errorMsg = error.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } catch (e: JSONException) {
                MStatNew.hitHttpParseError(url, "JSONException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // org.json's JSONException shares no type with Gson's exceptions, so it needs its
                // own catch. The mapping again looks only at the cause.
                val error = when (e.cause) {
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
                val errorCode = error.code
                val errorMsg = error.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } catch (e: Exception) {
                MStatNew.hitHttpParseError(url, "Exception:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // HTTP failures keep the server status as the code: a 404 response reports 404
                // with the exception message, or the fallback text when message is null.
                if (e is HttpException) {
                    MLog.e("HttpException: ${e.code()}")
                    val errorCode = e.code()
                    val errorMsg = e.message ?: "服务端异常"
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } else {
                    // Any exception other than HttpException goes through the same cause-based
                    // mapping as the parse catches above.
                    val error = when (e.cause) {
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
                    val errorCode = error.code
                    val errorMsg = error.msg
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(
                        url,
                        "onError errorCode=$errorCode errorMsg=$errorMsg"
                    )
                    callBack?.onFailed(errorCode, errorMsg)
                }
            }
        }
    }

    /**
     * Stream errors get the same handling as the catch branches in onNext. For example, a bare
     * SocketTimeoutException with no cause maps to NetCode.SocketTimeoutException, as a wrapped
     * one does.
     */
    override fun onError(e: Throwable) {
        // Reached from RxJava for stream errors and from the coroutine handler in onNext, which
        // runs on Main. callBack.onFailed therefore runs on whichever thread delivered the error.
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
            // The wrapped cause is tried first, so a RuntimeException wrapping
            // UnknownHostException reports NetCode.UnknownHostException. JsonSyntaxException comes
            // before JsonParseException because Gson's syntax error is a subclass of it, and
            // swapping the two would hide the more specific code.
            val error = when (e.cause ?: e) {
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
            val errorCode = error.code
            val errorMsg = error.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)

        }
    }

}
