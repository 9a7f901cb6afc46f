/*
 * Acts as an RxJava Observer that takes the raw string body of a request and turns each outcome
 * into one callback call. A blank body fails at once with NullDataException. A non-blank body goes
 * to parseResponse in a coroutine, and its exceptions come back through onError on Main. Every
 * failure is logged with MLog, recorded with MStatNew.hitHttpParseError under url, and mapped to a
 * code and message: HTTP errors keep their status, and other failures pick a NetCode by exception
 * type. Because the callback is nullable, failures with no callback are only logged and recorded.
 */
package com.velvidex.base.business.net.request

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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * Every delivery uses a safe call, so a null callBack silently drops the result. url tags every
 * log line and stat record.
 */
class MNetSaveRegisterIdObserver(
    private val callBack: INetCallback<Any?>?,
    private val url: String
) : Observer<String> {
    /**
     * Completion needs no step here, because each outcome is reported from onNext, the parsing
     * coroutine or onError.
     */
    override fun onComplete() {}
    /**
     * The Disposable is not kept, so this observer cannot cancel the subscription itself.
     */
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(value: String) {
        // isBlank treats empty and whitespace-only bodies alike: "" and "  " both end here with
        // NullDataException and never start a coroutine.
        if (value.isBlank()) {
            MLog.e("网络请求失败 errorCode=${NetCode.NullDataException.code} errorMsg=${NetCode.NullDataException.msg} url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=${NetCode.NullDataException.code} errorMsg=${NetCode.NullDataException.msg}")
            callBack?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg)
            return
        }
        try {
            // Parsing runs in a new scope on the IO dispatcher, so onNext returns before
            // ResponseParser finishes. The callback is handed on to it.
            // A body that is not JSON throws inside the coroutine; it goes to onError on Main.
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, ex ->
                CoroutineScope(Dispatchers.Main).launch { onError(ex) }
            }) {
                parseResponse(value, url, callBack)
            }
        } catch (ex: JsonParseException) {
            // These handlers see only exceptions thrown on the calling thread while the coroutine
            // is being set up. Anything thrown inside parseResponse goes through the exception
            // handler above instead.
            MStatNew.hitHttpParseError(url, "JsonParseException:$ex")
            MLog.e("onErrorParse: $ex")
            MStatNew.hitHttpParseError(url, "onErrorParse: $ex")
            // The code is chosen from ex.cause alone, not from ex. A JsonParseException wrapping a
            // JsonSyntaxException maps to NetCode.JsonSyntaxException, while one with a null cause
            // falls to NetCode.Default.
            val netCode = when (ex.cause) {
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
            MLog.e("网络请求失败 errorCode=${netCode.code} errorMsg=${netCode.msg} url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=${netCode.code} errorMsg=${netCode.msg}")
            callBack?.onFailed(netCode.code, netCode.msg)
        } catch (ex: JSONException) {
            MStatNew.hitHttpParseError(url, "JSONException:$ex")
            MLog.e("onErrorParse: $ex")
            MStatNew.hitHttpParseError(url, "onErrorParse: $ex")
            // This uses the same cause-based table, so a JSONException thrown with no cause is
            // reported as NetCode.Default.
            val netCode = when (ex.cause) {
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
            MLog.e("网络请求失败 errorCode=${netCode.code} errorMsg=${netCode.msg} url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=${netCode.code} errorMsg=${netCode.msg}")
            callBack?.onFailed(netCode.code, netCode.msg)
        } catch (ex: Exception) {
            MStatNew.hitHttpParseError(url, "Exception:$ex")
            MLog.e("onErrorParse: $ex")
            MStatNew.hitHttpParseError(url, "onErrorParse: $ex")
            // Retrofit's HttpException carries the HTTP status, which is passed on as the code
            // instead of a NetCode; a 404, for example, reaches onFailed as 404.
            if (ex is HttpException) {
                MLog.e("HttpException: ${ex.code()}")
                val code = ex.code()
                // message can be null, so a fixed fallback text is sent in its place.
                val errorMsg = ex.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$code errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errorMsg")
                callBack?.onFailed(code, errorMsg)
            } else {
                // Non-HTTP exceptions are classified by the same cause-only table as the two
                // handlers above.
                val netCode = when (ex.cause) {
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
                MLog.e("网络请求失败 errorCode=${netCode.code} errorMsg=${netCode.msg} url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=${netCode.code} errorMsg=${netCode.msg}")
                callBack?.onFailed(netCode.code, netCode.msg)
            }
        }
    }

    /**
     * This receives errors signalled by the upstream on its own thread, and parse failures from
     * the coroutine handler in onNext on Main.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            val code = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$code errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errorMsg")
            // The HTTP status goes to the callback as the error code, with the same fallback text
            // when message is null.
            callBack?.onFailed(code, errorMsg)
        } else {
            // Classified by e.cause, or by e itself when the cause is null. A failure of an
            // unlisted type is reported as NetCode.Default.
            val netCode = when (e.cause ?: e) {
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
            // For example, a SocketTimeoutException with no cause is matched on itself and
            // reported as NetCode.SocketTimeoutException, while an exception wrapping a
            // ConnectException reports NetCode.ConnectException.
            MLog.e("网络请求失败 errorCode=${netCode.code} errorMsg=${netCode.msg} url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=${netCode.code} errorMsg=${netCode.msg}")
            callBack?.onFailed(netCode.code, netCode.msg)
        }
    }
}
