/*
 * Turns the string body of the look-video report request into either a callback result or a
 * failure code. onNext reports a blank body as NetCode.NullDataException; otherwise it starts a
 * coroutine that hands the body to parseResponse with either the ReportLookVideoCallback or an
 * AdReward callback. Stream errors, and exceptions thrown inside that coroutine, go through
 * onError. For an HttpException it passes the HTTP status; otherwise it passes a NetCode chosen
 * from the exception's cause. Each failure is logged with MLog and recorded with
 * MStatNew.hitHttpParseError under url, then given to callBack?.onFailed when a callback is set.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.AdReward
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
 * Observer for the look-video report request: forwards the parsed response
 * or the mapped failure to [callBack].
 */
class ReportLookVideoObserver(private val callBack: INetCallback<*>?, private val url: String):
    Observer<String> {

    /**
     * Does nothing with the Disposable, so this observer keeps no handle for cancelling the
     * request.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Handles both stream errors and, through the coroutine handler in onNext, exceptions from
     * parsing; in that second case it runs on the main thread.
     */
    override fun onError(e: Throwable) {
        // The raw throwable is logged and recorded before mapping, so each error produces one
        // hitHttpParseError entry here and another with its mapped code below.
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        // Retrofit's RxJava2 HttpException stands for a non-2xx response; its HTTP status, for
        // example 500, is passed unchanged as the failure code instead of a NetCode.
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            val errorCode = e.code()
            // Falls back to a fixed server-error text when the exception carries no message.
            val errorMsg = e.message ?: "服务端异常"
            errorMsg.apply {
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$this url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$this")
                //回调
                callBack?.onFailed(errorCode, this)
            }
        } else {
            // The mapping checks e.cause, or e itself when it has no cause, so a bare
            // ConnectException reports its own code. An unlisted one keeps NetCode.Default.
            var errorCode = NetCode.Default
            // The first matching branch wins; JsonSyntaxException is a subclass of Gson's
            // JsonParseException, so it must stay above that branch to keep its own code.
            when (e.cause ?: e) {
                //空指针
                is NullPointerException -> errorCode = NetCode.NullPointerException
                //连接异常
                is ConnectException -> errorCode = NetCode.ConnectException
                //域名获取异常
                is UnknownHostException -> errorCode = NetCode.UnknownHostException
                //中断异常
                is InterruptedException -> errorCode = NetCode.InterruptedException
                //Socket超时异常
                is SocketTimeoutException -> errorCode = NetCode.SocketTimeoutException
                //json序列化异常
                is JsonSyntaxException -> errorCode = NetCode.JsonSyntaxException
                //json解析异常
                is JsonParseException -> errorCode = NetCode.JsonParseException
                //json异常
                is JSONException -> errorCode = NetCode.JSONException
            }
            // Inside apply, code and msg are the chosen NetCode entry's own fields, and the
            // callback receives exactly those.
            errorCode.apply {
                MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=${code} errorMsg=$msg")
                //回调
                callBack?.onFailed(code, msg)
            }
        }
    }

    /**
     * Blank bodies fail at once; anything else is parsed on an IO thread, so this method returns
     * without waiting for the parse.
     */
    override fun onNext(value: String) {
        // isBlank is true both for an empty string and for one made only of spaces or newlines,
        // and both are reported as NetCode.NullDataException without any parsing.
        if (value.isBlank()) {
            //回调空数据异常
            NetCode.NullDataException.apply {
                MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=${code} errorMsg=$msg")
                //回调
                callBack?.onFailed(code, msg)
            }
            // Without this return a blank body would also reach the parsing coroutine and could
            // report a second outcome to callBack.
            return
        }
        // launch returns as soon as the coroutine is scheduled, so the catch blocks below see only
        // exceptions raised while creating the scope or starting the coroutine.
        try {
            // A new scope is created for every response. The work starts on an IO thread and the
            // callback is later invoked on the main thread.
            // The envelope's data reaches the callback as the type it takes: the G1 report
            // (ReportLookVideoCallback) a Boolean, the G5 one an AdReward.
            // A body that is not JSON throws inside the coroutine; it goes to onError on Main.
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, ex ->
                CoroutineScope(Dispatchers.Main).launch { onError(ex) }
            }) {
                // The is-check smart-casts callBack for the ReportLookVideoCallback call; every
                // other value, null included, takes the unchecked cast to INetCallback<AdReward>?,
                // which succeeds for any INetCallback.
                if (callBack is ReportLookVideoCallback) parseResponse(value, url, callBack)
                else parseResponse(value, url, callBack as INetCallback<AdReward>?)
            }
        } catch (e: JsonParseException) {
            // This path records three hitHttpParseError entries: the exception tagged by class,
            // the raw message, and the mapped code below.
            MStatNew.hitHttpParseError(url, "JsonParseException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            //回调异常
            var errorCode = NetCode.Default
            // Only e.cause is matched, unlike onError's e.cause ?: e, so a JsonParseException with
            // no cause is reported as NetCode.Default.
            when (e.cause) {
                //空指针
                is NullPointerException -> errorCode = NetCode.NullPointerException
                //连接异常
                is ConnectException -> errorCode = NetCode.ConnectException
                //域名获取异常
                is UnknownHostException -> errorCode = NetCode.UnknownHostException
                //中断异常
                is InterruptedException -> errorCode = NetCode.InterruptedException
                //Socket超时异常
                is SocketTimeoutException -> errorCode = NetCode.SocketTimeoutException
                //json序列化异常
                is JsonSyntaxException -> errorCode = NetCode.JsonSyntaxException
                //json解析异常
                is JsonParseException -> errorCode = NetCode.JsonParseException
                //json异常
                is JSONException -> errorCode = NetCode.JSONException
            }
            errorCode.apply {
                MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=${code} errorMsg=$msg")
                //回调
                callBack?.onFailed(code, msg)
            }
        } catch (e: JSONException) {
            MStatNew.hitHttpParseError(url, "JSONException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            //回调异常
            var errorCode = NetCode.Default
            // Same cause-only mapping: a JSONException with no cause ends as NetCode.Default
            // rather than NetCode.JSONException.
            when (e.cause) {
                //空指针
                is NullPointerException -> errorCode = NetCode.NullPointerException
                //连接异常
                is ConnectException -> errorCode = NetCode.ConnectException
                //域名获取异常
                is UnknownHostException -> errorCode = NetCode.UnknownHostException
                //中断异常
                is InterruptedException -> errorCode = NetCode.InterruptedException
                //Socket超时异常
                is SocketTimeoutException -> errorCode = NetCode.SocketTimeoutException
                //json序列化异常
                is JsonSyntaxException -> errorCode = NetCode.JsonSyntaxException
                //json解析异常
                is JsonParseException -> errorCode = NetCode.JsonParseException
                //json异常
                is JSONException -> errorCode = NetCode.JSONException
            }
            errorCode.apply {
                MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=${code} errorMsg=$msg")
                //回调
                callBack?.onFailed(code, msg)
            }
        } catch (e: Exception) {
            // Catches any other Exception from starting the coroutine; it is recorded the same
            // three ways before the code picks between an HTTP status and a NetCode.
            MStatNew.hitHttpParseError(url, "Exception:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // Mirrors onError's HttpException branch, passing the HTTP status and message, or the
            // fixed text when the message is null.
            if (e is retrofit2.adapter.rxjava2.HttpException) {
                MLog.e("HttpException: ${e.code()}")
                val errorCode = e.code()
                val errorMsg = e.message ?: "服务端异常"
                errorMsg.apply {
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$this url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$this")
                    //回调
                    callBack?.onFailed(errorCode, this)
                }
            } else {
                var errorCode = NetCode.Default
                // Matches e.cause only, so for example an IllegalStateException wrapping a
                // SocketTimeoutException maps to NetCode.SocketTimeoutException, while an
                // unwrapped one falls to NetCode.Default.
                when (e.cause) {
                    //空指针
                    is NullPointerException -> errorCode = NetCode.NullPointerException
                    //连接异常
                    is ConnectException -> errorCode = NetCode.ConnectException
                    //域名获取异常
                    is UnknownHostException -> errorCode = NetCode.UnknownHostException
                    //中断异常
                    is InterruptedException -> errorCode = NetCode.InterruptedException
                    //Socket超时异常
                    is SocketTimeoutException -> errorCode = NetCode.SocketTimeoutException
                    //json序列化异常
                    is JsonSyntaxException -> errorCode = NetCode.JsonSyntaxException
                    //json解析异常
                    is JsonParseException -> errorCode = NetCode.JsonParseException
                    //json异常
                    is JSONException -> errorCode = NetCode.JSONException
                }
                errorCode.apply {
                    MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=${code} errorMsg=$msg")
                    //回调
                    callBack?.onFailed(code, msg)
                }
            }
        }
    }

    /**
     * Does nothing; callBack is reached only through onNext and onError.
     */
    override fun onComplete() {

    }
}
