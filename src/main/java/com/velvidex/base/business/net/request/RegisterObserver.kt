/*
 * Turns a raw string response from the register request into a result or a failure code for an
 * INetCallback. A non-blank body is parsed by parseResponse on an IO coroutine. Blank bodies and
 * exceptions are mapped to NetCode values, logged through MLog and counted through MStatNew before
 * onFailed is called. Upstream Rx errors and exceptions thrown inside the parse coroutine both end
 * in onError; for the coroutine case the handler first posts back to Main. Exceptions are sorted
 * by their cause into NetCode entries, while an HttpException keeps its own HTTP status.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.base.net.parser.ResponseParser
import com.velvidex.base.business.net.bean.UserRegister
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
 * The callback may be null, and every onFailed here is a safe call, so a null callback leaves only
 * the log and stat entries. The url labels each log line and stat hit.
 */
class RegisterObserver(
    private val callBack: INetCallback<UserRegister>?,
    private val url: String
) : Observer<String> {

    /**
     * The Disposable is not kept, so this observer cannot dispose of its own subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Completion carries no data; outcomes leave through onNext and onError.
     */
    override fun onComplete() {
    }

    /**
     * Each emitted body is handled on its own. A blank one fails at once, and any other is handed
     * to the parser on an IO coroutine, so onNext returns before parsing ends.
     */
    override fun onNext(data: String) {
        // The three receivers put ResponseParser, the callback and url in scope for the whole
        // body.
        with(ResponseParser) {
            with(callBack) {
                with(url) {
                    when {
                        // isBlank also matches whitespace-only bodies such as "  ", which fail
                        // with NullDataException without any parse attempt.
                        data.isBlank() -> {
                            val code = NetCode.NullDataException.code
                            val msg = NetCode.NullDataException.msg

                            // Here $this prints the url, because url is the innermost with
                            // receiver.
                            MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$this")
                            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                            // No parse coroutine is launched on this path, so this is the only
                            // report for a blank body.
                            callBack?.onFailed(code, msg)
                        }

                        else -> {
                            // launch returns without waiting for the parse, so exceptions raised
                            // inside the coroutine reach the handler above rather than these catch
                            // blocks.
                            try {
                                // parse the response off the main thread
                                // A body that is not JSON throws inside the coroutine; it goes
                                // to onError on Main instead of crashing the app.
                                CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, ex ->
                                    CoroutineScope(Dispatchers.Main).launch { this@RegisterObserver.onError(ex) }
                                }) {
                                    // This runs on an IO thread, so whatever parseResponse does
                                    // with the callback starts off the main thread.
                                    parseResponse(data, url, callBack)
                                }
                            } catch (exception: JsonParseException) {
                                // Each catch records the exception to MStatNew twice, once tagged
                                // with its type and once as onErrorParse, in addition to the MLog
                                // line.
                                MStatNew.hitHttpParseError(url, "JsonParseException:$exception")
                                MLog.e("onErrorParse: $exception")
                                MStatNew.hitHttpParseError(url, "onErrorParse: $exception")
                                // Default is the fallback code and message, kept when the cause
                                // matches none of the branches below.
                                var code = NetCode.Default.code
                                var msg = NetCode.Default.msg
                                // Only the cause is tested, not the exception itself, so a
                                // JsonParseException with no cause keeps Default. Branch order
                                // matters: Gson's JsonSyntaxException extends JsonParseException,
                                // so it must be checked first or its branch would never match.
                                when (exception.cause) {
                                    is NullPointerException -> {
                                        code = NetCode.NullPointerException.code
                                        msg = NetCode.NullPointerException.msg
                                    }
                                    is ConnectException -> {
                                        code = NetCode.ConnectException.code
                                        msg = NetCode.ConnectException.msg
                                    }
                                    is UnknownHostException -> {
                                        code = NetCode.UnknownHostException.code
                                        msg = NetCode.UnknownHostException.msg
                                    }
                                    is InterruptedException -> {
                                        code = NetCode.InterruptedException.code
                                        msg = NetCode.InterruptedException.msg
                                    }
                                    is SocketTimeoutException -> {
                                        code = NetCode.SocketTimeoutException.code
                                        msg = NetCode.SocketTimeoutException.msg
                                    }
                                    is JsonSyntaxException -> {
                                        code = NetCode.JsonSyntaxException.code
                                        msg = NetCode.JsonSyntaxException.msg
                                    }
                                    is JsonParseException -> {
                                        code = NetCode.JsonParseException.code
                                        msg = NetCode.JsonParseException.msg
                                    }
                                    is JSONException -> {
                                        code = NetCode.JSONException.code
                                        msg = NetCode.JSONException.msg
                                    }
                                }
                                // The log and stat lines carry the chosen pair, so a
                                // SocketTimeoutException cause shows up here under the
                                // SocketTimeoutException code.
                                MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                                // The callback learns of the failure only through the mapped code
                                // and message; the exception object itself is not passed on.
                                callBack?.onFailed(code, msg)
                            } catch (exception: JSONException) {
                                // Handled the same way as the JsonParseException catch. A
                                // JSONException here is classified by its cause, so without a
                                // cause it reports Default.
                                MStatNew.hitHttpParseError(url, "JSONException:$exception")
                                MLog.e("onErrorParse: $exception")
                                MStatNew.hitHttpParseError(url, "onErrorParse: $exception")
                                var code = NetCode.Default.code
                                var msg = NetCode.Default.msg
                                // Branches are checked top to bottom and the first match wins, in
                                // the same order as above.
                                when (exception.cause) {
                                    is NullPointerException -> {
                                        code = NetCode.NullPointerException.code
                                        msg = NetCode.NullPointerException.msg
                                    }
                                    is ConnectException -> {
                                        code = NetCode.ConnectException.code
                                        msg = NetCode.ConnectException.msg
                                    }
                                    is UnknownHostException -> {
                                        code = NetCode.UnknownHostException.code
                                        msg = NetCode.UnknownHostException.msg
                                    }
                                    is InterruptedException -> {
                                        code = NetCode.InterruptedException.code
                                        msg = NetCode.InterruptedException.msg
                                    }
                                    is SocketTimeoutException -> {
                                        code = NetCode.SocketTimeoutException.code
                                        msg = NetCode.SocketTimeoutException.msg
                                    }
                                    is JsonSyntaxException -> {
                                        code = NetCode.JsonSyntaxException.code
                                        msg = NetCode.JsonSyntaxException.msg
                                    }
                                    is JsonParseException -> {
                                        code = NetCode.JsonParseException.code
                                        msg = NetCode.JsonParseException.msg
                                    }
                                    is JSONException -> {
                                        code = NetCode.JSONException.code
                                        msg = NetCode.JSONException.msg
                                    }
                                }
                                MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                                callBack?.onFailed(code, msg)
                            } catch (exception: Exception) {
                                // Catch-all for any other Exception; Throwables that are not
                                // Exceptions, such as Errors, are not caught here.
                                MStatNew.hitHttpParseError(url, "Exception:$exception")
                                MLog.e("onErrorParse: $exception")
                                MStatNew.hitHttpParseError(url, "onErrorParse: $exception")
                                // An HttpException skips the cause mapping and reports the HTTP
                                // status itself, so a 404 reaches onFailed as code 404.
                                if (exception is HttpException) {
                                    MLog.e("HttpException: ${exception.code()}")
                                    val code: Int = exception.code()
                                    // A null message falls back to a fixed server-error text, so
                                    // onFailed always gets a non-null string.
                                    val msg: String = exception.message ?: "服务端异常"
                                    MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                                    MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                                    callBack?.onFailed(code, msg)
                                } else {
                                    // Non-HTTP exceptions go through the same cause mapping as the
                                    // two catches above.
                                    var code = NetCode.Default.code
                                    var msg = NetCode.Default.msg
                                    // As above, a null cause leaves Default; for example, an
                                    // IllegalStateException with no cause reports NetCode.Default.
                                    when (exception.cause) {
                                        is NullPointerException -> {
                                            code = NetCode.NullPointerException.code
                                            msg = NetCode.NullPointerException.msg
                                        }
                                        is ConnectException -> {
                                            code = NetCode.ConnectException.code
                                            msg = NetCode.ConnectException.msg
                                        }
                                        is UnknownHostException -> {
                                            code = NetCode.UnknownHostException.code
                                            msg = NetCode.UnknownHostException.msg
                                        }
                                        is InterruptedException -> {
                                            code = NetCode.InterruptedException.code
                                            msg = NetCode.InterruptedException.msg
                                        }
                                        is SocketTimeoutException -> {
                                            code = NetCode.SocketTimeoutException.code
                                            msg = NetCode.SocketTimeoutException.msg
                                        }
                                        is JsonSyntaxException -> {
                                            code = NetCode.JsonSyntaxException.code
                                            msg = NetCode.JsonSyntaxException.msg
                                        }
                                        is JsonParseException -> {
                                            code = NetCode.JsonParseException.code
                                            msg = NetCode.JsonParseException.msg
                                        }
                                        is JSONException -> {
                                            code = NetCode.JSONException.code
                                            msg = NetCode.JSONException.msg
                                        }
                                    }
                                    MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                                    MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                                    // Each path through onNext ends in at most one onFailed call
                                    // here, and none of them rethrows.
                                    callBack?.onFailed(code, msg)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Upstream errors take the same path as the catch-all in `onNext`. HttpException passes its
     * status code through, and everything else is mapped by its cause, or by itself without one.
     */
    override fun onError(exception: Throwable) {
        // Also reached from the parse coroutine's exception handler, which launches on Main first,
        // so in that case the callback is invoked on Main.
        with(ResponseParser) {
            with(callBack) {
                with(url) {
                    MLog.e("onErrorParse: $exception")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $exception")
                    // This is checked before the cause mapping, so an HttpException keeps its
                    // status even when it wraps a cause.
                    if (exception is HttpException) {
                        MLog.e("HttpException: ${exception.code()}")
                        val code: Int = exception.code()
                        // The message may be null; the fixed text keeps msg non-null for onFailed.
                        val msg: String = exception.message ?: "服务端异常"
                        MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                        callBack?.onFailed(code, msg)
                    } else {
                        // Default survives only if neither the cause nor the exception itself
                        // matches a branch below, for example a bare IllegalArgumentException.
                        var code = NetCode.Default.code
                        var msg = NetCode.Default.msg
                        // `cause` is examined when present, otherwise the exception itself, so a
                        // bare ConnectException with no cause maps to its own code.
                        when (exception.cause ?: exception) {
                            is NullPointerException -> {
                                code = NetCode.NullPointerException.code
                                msg = NetCode.NullPointerException.msg
                            }
                            is ConnectException -> {
                                code = NetCode.ConnectException.code
                                msg = NetCode.ConnectException.msg
                            }
                            is UnknownHostException -> {
                                code = NetCode.UnknownHostException.code
                                msg = NetCode.UnknownHostException.msg
                            }
                            is InterruptedException -> {
                                code = NetCode.InterruptedException.code
                                msg = NetCode.InterruptedException.msg
                            }
                            is SocketTimeoutException -> {
                                code = NetCode.SocketTimeoutException.code
                                msg = NetCode.SocketTimeoutException.msg
                            }
                            is JsonSyntaxException -> {
                                code = NetCode.JsonSyntaxException.code
                                msg = NetCode.JsonSyntaxException.msg
                            }
                            is JsonParseException -> {
                                code = NetCode.JsonParseException.code
                                msg = NetCode.JsonParseException.msg
                            }
                            is JSONException -> {
                                code = NetCode.JSONException.code
                                msg = NetCode.JSONException.msg
                            }
                        }
                        // For example, a RuntimeException wrapping a SocketTimeoutException is
                        // reported with the SocketTimeoutException code, while a JSONException
                        // with no cause maps to the JSONException code.
                        MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                        // Every path through onError ends in this single onFailed call or the one
                        // in the HttpException branch; with a null callback, only the log and stat
                        // entries remain.
                        callBack?.onFailed(code, msg)
                    }
                }
            }
        }
    }
}
