/*
 * Receives the raw string body of a request as an RxJava Observer and turns it into a success or a
 * failure on an INetCallback. A blank body fails at once with the null-data code. A non-blank body
 * is handed to parseNetResponse in a coroutine on the IO dispatcher. Failures from onNext's catch
 * blocks or from onError are mapped to a NetCode entry by the exception's type or cause, except
 * HttpException, which passes its HTTP status through. Every failure is logged with MLog, reported
 * to MStatNew with the url, then passed to onFailed. With a null callback, only the logging and
 * reporting happen.
 */
package com.velvidex.base.business.base.net.request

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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * Both fields are set once per instance. The url tags every log line and stat report and is also
 * passed to parseNetResponse. The callback may be null.
 */
class PostObserver(private val callBack: INetCallback<Any?>?, private val url: String) : Observer<String> {
    /**
     * The Disposable is not kept, so nothing in this class can cancel the subscription.
     */
    override fun onSubscribe(d: Disposable) {}

    /**
     * Receives the whole response body as one String. A value that is empty or only whitespace
     * counts as no data; anything else goes to parseNetResponse together with the url and the
     * target class Any.
     */
    override fun onNext(value: String) {
        // isBlank is true for an empty string and for whitespace only, such as three spaces, so
        // such a body fails here without reaching the parser.
        if(value.isBlank()){
            // NullDataException is used only on this path; its code and message come from NetCode.
            val failCode = NetCode.NullDataException.code
            val error = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
            // The stat report carries the url and the same code and message, in the onError
            // errorCode= errorMsg= format that every failure branch below also uses.
            MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
            // 错误回调
            callBack?.onFailed(failCode, error)
        }else{
            try {
                // Parsing runs in a new coroutine on Dispatchers.IO, so onNext returns without
                // waiting for it.
                CoroutineScope(Dispatchers.IO).launch {
                    // The callback is cast from INetCallback<Any?>? to INetCallback<Any>? to match
                    // parseNetResponse. Generics are erased, so the cast does no runtime check,
                    // and a null callback stays null.
                    parseNetResponse(value, url, Any::class, callBack as INetCallback<Any>?)
                }
            }catch (e: JsonParseException){
                // Each caught exception is reported to MStatNew three times: once with its class
                // prefix, once as onErrorParse, and once more with the mapped code in the chosen
                // branch.
                MStatNew.hitHttpParseError(url,"JsonParseException:$e")
                // The exception's toString includes its class name, so the log shows the raw error
                // before any mapping.
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url,"onErrorParse: $e")
                // Only the cause is classified. A JsonParseException with no cause matches no type
                // and falls to NetCode.Default. Example: a JsonParseException whose cause is a
                // NullPointerException yields NetCode.NullPointerException's code and message.
                when (e.cause) {
                    is NullPointerException -> {
                        // onNext中数据解析异常
                        val failCode = NetCode.NullPointerException.code
                        val error = NetCode.NullPointerException.msg
                        // Every branch has the same shape: pick a NetCode entry, log it with the
                        // url, report it, then call onFailed with that code and message.
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        // 错误回调
                        callBack?.onFailed(failCode, error)
                    }
                    is ConnectException -> {
                        // ConnectException covers a failed connect to the host;
                        // UnknownHostException below covers a failed name lookup.
                        val failCode = NetCode.ConnectException.code
                        val error = NetCode.ConnectException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is UnknownHostException -> {
                        // 网络请求失败
                        val failCode = NetCode.UnknownHostException.code
                        val error = NetCode.UnknownHostException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is InterruptedException -> {
                        // 网络请求失败
                        val failCode = NetCode.InterruptedException.code
                        // This is java.lang.InterruptedException, which means thread interruption.
                        // SocketTimeoutException extends java.io.InterruptedIOException instead,
                        // so it does not match here and needs the branch below.
                        val error = NetCode.InterruptedException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is SocketTimeoutException -> {
                        // 网络请求失败
                        val failCode = NetCode.SocketTimeoutException.code
                        // A socket read or connect timeout maps here.
                        val error = NetCode.SocketTimeoutException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is JsonSyntaxException -> {
                        // 网络请求失败
                        val failCode = NetCode.JsonSyntaxException.code
                        // Gson's JsonSyntaxException extends JsonParseException, so this branch
                        // must stay above the JsonParseException one; if they were swapped, syntax
                        // errors would be reported with the parse code.
                        val error = NetCode.JsonSyntaxException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is JsonParseException -> {
                        // 网络请求失败
                        val failCode = NetCode.JsonParseException.code
                        val error = NetCode.JsonParseException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is JSONException -> {
                        // 网络请求失败
                        val failCode = NetCode.JSONException.code
                        // JSONException belongs to org.json and is unrelated to Gson's classes, so
                        // it gets its own code.
                        val error = NetCode.JSONException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    else -> {
                        // 网络请求失败
                        val failCode = NetCode.Default.code
                        // Any other cause, or no cause at all, ends here with NetCode.Default.
                        val error = NetCode.Default.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                }
            }catch (e: JSONException){
                // org.json's JSONException is not a subclass of Gson's JsonParseException, so it
                // needs its own catch. The cause mapping that follows matches the one above branch
                // for branch.
                MStatNew.hitHttpParseError(url,"JSONException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url,"onErrorParse: $e")
                // The cause decides again. A JSONException wrapping a SocketTimeoutException
                // reports NetCode.SocketTimeoutException, while one without a cause reports
                // NetCode.Default.
                when (e.cause) {
                    is NullPointerException -> {
                        // onNext中数据解析异常
                        val failCode = NetCode.NullPointerException.code
                        val error = NetCode.NullPointerException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        // 错误回调
                        callBack?.onFailed(failCode, error)
                    }
                    is ConnectException -> {
                        val failCode = NetCode.ConnectException.code
                        val error = NetCode.ConnectException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is UnknownHostException -> {
                        // 网络请求失败
                        val failCode = NetCode.UnknownHostException.code
                        val error = NetCode.UnknownHostException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is InterruptedException -> {
                        // 网络请求失败
                        val failCode = NetCode.InterruptedException.code
                        val error = NetCode.InterruptedException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is SocketTimeoutException -> {
                        // 网络请求失败
                        val failCode = NetCode.SocketTimeoutException.code
                        val error = NetCode.SocketTimeoutException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is JsonSyntaxException -> {
                        // 网络请求失败
                        val failCode = NetCode.JsonSyntaxException.code
                        val error = NetCode.JsonSyntaxException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is JsonParseException -> {
                        // 网络请求失败
                        val failCode = NetCode.JsonParseException.code
                        val error = NetCode.JsonParseException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is JSONException -> {
                        // 网络请求失败
                        val failCode = NetCode.JSONException.code
                        val error = NetCode.JSONException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    else -> {
                        // 网络请求失败
                        val failCode = NetCode.Default.code
                        val error = NetCode.Default.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                }
            }catch (e: Exception){
                // This catch-all must stay last. Kotlin tries catch clauses in order, and
                // Exception would also match both types above.
                MStatNew.hitHttpParseError(url,"Exception:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url,"onErrorParse: $e")
                // Unlike the two catches above, this one checks the exception's own type first, so
                // an HttpException keeps its HTTP status instead of being mapped through its
                // cause.
                when (e) {
                    is HttpException -> {
                        MLog.e("HttpException: ${e.code()}")
                        // failCode is the HTTP status itself, such as 404 or 500, not a NetCode
                        // value, so onFailed may receive either kind of code.
                        val failCode = e.code()
                        // When the exception has no message, the fixed server-error text is sent
                        // instead.
                        val error = e.message ?: "服务端异常"
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    else -> {
                        // 网络请求失败
                        val cause = e.cause
                        // failCode and error start without a value. Kotlin's definite-assignment
                        // check requires every branch of the when below to assign both before they
                        // are read.
                        val failCode: Int
                        val error: String
                        // The same ordered type checks as above apply here; the first match wins.
                        when (cause) {
                            is NullPointerException -> {
                                // onNext中数据解析异常
                                failCode = NetCode.NullPointerException.code
                                error = NetCode.NullPointerException.msg
                                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                                // 错误回调
                                callBack?.onFailed(failCode, error)
                            }
                            is ConnectException -> {
                                failCode = NetCode.ConnectException.code
                                error = NetCode.ConnectException.msg
                                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                                callBack?.onFailed(failCode, error)
                            }
                            is UnknownHostException -> {
                                // 网络请求失败
                                failCode = NetCode.UnknownHostException.code
                                error = NetCode.UnknownHostException.msg
                                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                                callBack?.onFailed(failCode, error)
                            }
                            is InterruptedException -> {
                                // 网络请求失败
                                failCode = NetCode.InterruptedException.code
                                error = NetCode.InterruptedException.msg
                                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                                callBack?.onFailed(failCode, error)
                            }
                            is SocketTimeoutException -> {
                                // 网络请求失败
                                failCode = NetCode.SocketTimeoutException.code
                                error = NetCode.SocketTimeoutException.msg
                                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                                callBack?.onFailed(failCode, error)
                            }
                            is JsonSyntaxException -> {
                                // 网络请求失败
                                failCode = NetCode.JsonSyntaxException.code
                                error = NetCode.JsonSyntaxException.msg
                                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                                callBack?.onFailed(failCode, error)
                            }
                            is JsonParseException -> {
                                // 网络请求失败
                                failCode = NetCode.JsonParseException.code
                                error = NetCode.JsonParseException.msg
                                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                                callBack?.onFailed(failCode, error)
                            }
                            is JSONException -> {
                                // 网络请求失败
                                failCode = NetCode.JSONException.code
                                error = NetCode.JSONException.msg
                                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                                callBack?.onFailed(failCode, error)
                            }
                            else -> {
                                // 网络请求失败
                                failCode = NetCode.Default.code
                                // Default also covers a cause that is itself an HttpException,
                                // since only the outer check looks for that type.
                                error = NetCode.Default.msg
                                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                                callBack?.onFailed(failCode, error)
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Success and failure are both handled in onNext and onError, so completion needs no action
     * and triggers no callback.
     */
    override fun onComplete() {}

    /**
     * Terminal Rx error for the request. It is mapped to onFailed with the same rules as the
     * catch-all in onNext, except that an exception with no cause is classified by itself.
     */
    override fun onError(e: Throwable) {
        // These two entries are written before classification. Each onError therefore produces a
        // log line and a stat entry with the raw exception, then another of each with the mapped
        // code.
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url,"onErrorParse: $e")
        // HttpException is checked on the exception itself; all other exceptions are classified by
        // their cause, or by the exception itself when it has no cause.
        when (e) {
            is HttpException -> {
                MLog.e("HttpException: ${e.code()}")
                // As in onNext's catch-all, the HTTP status passes straight through as the fail
                // code; for example, a 401 arrives as onFailed(401, message).
                val failCode = e.code()
                val error = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                callBack?.onFailed(failCode, error)
            }
            else -> {
                // 网络请求失败
                val cause = e.cause ?: e
                val failCode: Int
                val error: String
                // The first matching type wins. A null cause is replaced by the exception itself
                // before matching.
                when (cause) {
                    is NullPointerException -> {
                        failCode = NetCode.NullPointerException.code
                        error = NetCode.NullPointerException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        // 错误回调
                        callBack?.onFailed(failCode, error)
                    }
                    is ConnectException -> {
                        failCode = NetCode.ConnectException.code
                        error = NetCode.ConnectException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is UnknownHostException -> {
                        // 网络请求失败
                        failCode = NetCode.UnknownHostException.code
                        error = NetCode.UnknownHostException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is InterruptedException -> {
                        // 网络请求失败
                        failCode = NetCode.InterruptedException.code
                        error = NetCode.InterruptedException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is SocketTimeoutException -> {
                        // 网络请求失败
                        failCode = NetCode.SocketTimeoutException.code
                        // A SocketTimeoutException raised directly, with no wrapper, is matched
                        // here because of the ?: e substitution above.
                        error = NetCode.SocketTimeoutException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is JsonSyntaxException -> {
                        // 网络请求失败
                        failCode = NetCode.JsonSyntaxException.code
                        // This check must precede the JsonParseException check, for the same
                        // subclass reason as in onNext.
                        error = NetCode.JsonSyntaxException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is JsonParseException -> {
                        // 网络请求失败
                        failCode = NetCode.JsonParseException.code
                        error = NetCode.JsonParseException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    is JSONException -> {
                        // 网络请求失败
                        failCode = NetCode.JSONException.code
                        // An org.json failure reaching onError lands here, such as building a
                        // JSONObject from text that is not JSON.
                        error = NetCode.JSONException.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                    else -> {
                        // 网络请求失败
                        failCode = NetCode.Default.code
                        // Anything unmatched reports NetCode.Default, such as an
                        // IllegalStateException with no cause, which is matched as itself.
                        error = NetCode.Default.msg
                        MLog.e("网络请求失败 errorCode=$failCode errorMsg=$error url=$url")
                        MStatNew.hitHttpParseError(url,"onError errorCode=$failCode errorMsg=$error")
                        callBack?.onFailed(failCode, error)
                    }
                }
            }
        }
    }

}
