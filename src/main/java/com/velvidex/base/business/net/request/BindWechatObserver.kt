/*
 * Receives a raw response string from an RxJava stream and either hands it to ResponseParser on an
 * IO coroutine or turns the failure into a NetCode code and message. onNext rejects blank text
 * first. onError and the catch blocks in onNext map an exception to a code, using the HTTP status
 * for an HttpException and otherwise the exception's cause. Each failure path logs through MLog,
 * records MStatNew parse-error entries tagged with url, and then calls onFailed on the stored
 * callback. onSubscribe and onComplete do nothing.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.base.net.parser.ResponseParser
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.BindWechat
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
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException
import kotlin.text.isBlank

/**
 * @description 绑定微信请求的Observer
 */
class BindWechatObserver(callback: INetCallback<*>?, url: String) : Observer<String> {

    /**
     * Held star-projected so any INetCallback is accepted; onNext narrows it with an unchecked
     * cast to INetCallback<BindWechat> before passing it to the parser. When it is null, every
     * onFailed call in this class does nothing, and failures are only logged and recorded.
     */
    private var callBack: INetCallback<*>? = null
    /**
     * Used only as a label for MLog and MStatNew entries and as an argument to the parser; this
     * class sends no request to it.
     */
    private var url: String

    /**
     * Overwrites the null set by the field initializer above. Property initializers and init
     * blocks run in declaration order, so both fields are set before any Observer method is
     * called.
     */
    init {
        this.callBack = callback
        this.url = url
    }

    /**
     * The Disposable is not stored, so nothing in this class can cancel the upstream subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * The raw exception is logged and recorded first, then the chosen code and message are
     * recorded again. One error therefore produces two MStatNew parse-error entries before
     * onFailed runs on the thread that delivered onError.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        // An HttpException's HTTP status becomes the error code unchanged; for example, a 401
        // response is reported as onFailed(401, message). The fixed fallback text is used only
        // when the exception message is null.
        if (e is HttpException) {
            val code = e.code()
            MLog.e("HttpException: $code")
            val errorCode: Int = code
            val errorMsg: String = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {//根据异常原因获取错误码
            val errorCode: Int
            val errorMsg: String
            // Other errors are classified by their cause, or by the exception itself when it
            // has no cause. An unlisted type always lands in the Default
            // branch.
            when (e.cause ?: e) {
                is NullPointerException -> {
                    // Only one level is unwrapped. If the cause is itself a wrapper around a
                    // NullPointerException, the wrapper is what gets matched, and it falls to
                    // Default.
                    errorCode = NetCode.NullPointerException.code
                    errorMsg = NetCode.NullPointerException.msg
                }

                is ConnectException -> {//无网络或连接服务器失败
                    errorCode = NetCode.ConnectException.code
                    errorMsg = NetCode.ConnectException.msg
                }

                is UnknownHostException -> {//无网络或连接服务器失败
                    errorCode = NetCode.UnknownHostException.code
                    errorMsg = NetCode.UnknownHostException.msg
                }

                is InterruptedException -> {//打断
                    errorCode = NetCode.InterruptedException.code
                    errorMsg = NetCode.InterruptedException.msg
                }

                is SocketTimeoutException -> {//连接超时
                    errorCode = NetCode.SocketTimeoutException.code
                    errorMsg = NetCode.SocketTimeoutException.msg
                }

                is JsonSyntaxException -> {
                    // JsonSyntaxException extends Gson's JsonParseException, so this branch must
                    // stay above the next one; if they were swapped, syntax errors would be
                    // reported with the generic parse code.
                    errorCode = NetCode.JsonSyntaxException.code
                    errorMsg = NetCode.JsonSyntaxException.msg
                }

                is JsonParseException -> {//Json解析错误
                    errorCode = NetCode.JsonParseException.code
                    errorMsg = NetCode.JsonParseException.msg
                }

                is JSONException -> {
                    errorCode = NetCode.JSONException.code
                    errorMsg = NetCode.JSONException.msg
                }

                else -> {//发生其它未知错误
                    errorCode = NetCode.Default.code
                    errorMsg = NetCode.Default.msg
                }
            }
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        }
    }

    override fun onComplete() {

    }

    /**
     * Blank text, whether empty or whitespace only, never reaches the parser and is reported as
     * NullDataException, a code that onError never produces.
     */
    override fun onNext(value: String) {
        if (value.isBlank()) {
            val errorCode = NetCode.NullDataException.code
            val errorMsg = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // launch returns at once, and the parse runs later on an IO dispatcher thread in a new
            // scope that nothing here keeps or cancels. onNext therefore returns before the
            // callback hears about the result.
            try {
                //主线程转IO线程，解析Json到Object对象
                CoroutineScope(Dispatchers.IO).launch {
                    // The envelope's status and data, as every request's parser reads them
                    ResponseParser.onNextParse(value, url, callBack as INetCallback<BindWechat>?)
                }
            } catch (e: JsonParseException) {//解析Json异常
                val errorCode: Int
                var errorMsg = "服务端异常"
                // This handler writes three MStatNew entries for one failure: the prefixed
                // exception text, the onErrorParse text, and the chosen code and message below.
                MStatNew.hitHttpParseError(url, "JsonParseException:" + e)
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                //处理异常类型和错误码
                when (e.cause) {
                    is NullPointerException -> {
                        // Unlike onError, matching here uses e.cause alone. A JsonParseException
                        // with no cause gives null, which matches no branch, so it is reported
                        // with the Default code rather than the JsonParseException one.
                        errorCode = NetCode.NullPointerException.code
                        errorMsg = NetCode.NullPointerException.msg
                    }

                    is ConnectException -> {//无网络或连接服务器失败
                        errorCode = NetCode.ConnectException.code
                        errorMsg = NetCode.ConnectException.msg
                    }

                    is UnknownHostException -> {//无网络或连接服务器失败
                        errorCode = NetCode.UnknownHostException.code
                        errorMsg = NetCode.UnknownHostException.msg
                    }

                    is InterruptedException -> {//打断
                        errorCode = NetCode.InterruptedException.code
                        errorMsg = NetCode.InterruptedException.msg
                    }

                    is SocketTimeoutException -> {//连接超时
                        errorCode = NetCode.SocketTimeoutException.code
                        errorMsg = NetCode.SocketTimeoutException.msg
                    }

                    is com.google.gson.JsonSyntaxException -> {
                        // Kept ahead of JsonParseException for the same reason as in onError: the
                        // subclass has to be tested first.
                        errorCode = NetCode.JsonSyntaxException.code
                        errorMsg = NetCode.JsonSyntaxException.msg
                    }

                    is JsonParseException -> {//Json解析错误
                        errorCode = NetCode.JsonParseException.code
                        errorMsg = NetCode.JsonParseException.msg
                    }

                    is JSONException -> {
                        errorCode = NetCode.JSONException.code
                        errorMsg = NetCode.JSONException.msg
                    }

                    else -> {//发生其它未知错误
                        errorCode = NetCode.Default.code
                        errorMsg = NetCode.Default.msg
                    }
                }
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)

            } catch (e: JSONException) {//解析Json异常
                val errorCode: Int
                var errorMsg = "服务端异常"
                // org.json's JSONException is not a Gson type, so it needs its own handler; it is
                // classified by cause only, the same way as the handler above.
                MStatNew.hitHttpParseError(url, "JSONException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                //处理异常类型和错误码
                when (e.cause) {
                    is NullPointerException -> {
                        errorCode = NetCode.NullPointerException.code
                        errorMsg = NetCode.NullPointerException.msg
                    }

                    is ConnectException -> {//无网络或连接服务器失败
                        errorCode = NetCode.ConnectException.code
                        errorMsg = NetCode.ConnectException.msg
                    }

                    is UnknownHostException -> {//无网络或连接服务器失败
                        errorCode = NetCode.UnknownHostException.code
                        errorMsg = NetCode.UnknownHostException.msg
                    }

                    is InterruptedException -> {//打断
                        errorCode = NetCode.InterruptedException.code
                        errorMsg = NetCode.InterruptedException.msg
                    }

                    is SocketTimeoutException -> {//连接超时
                        errorCode = NetCode.SocketTimeoutException.code
                        errorMsg = NetCode.SocketTimeoutException.msg
                    }

                    is com.google.gson.JsonSyntaxException -> {
                        errorCode = NetCode.JsonSyntaxException.code
                        errorMsg = NetCode.JsonSyntaxException.msg
                    }

                    is JsonParseException -> {//Json解析错误
                        errorCode = NetCode.JsonParseException.code
                        errorMsg = NetCode.JsonParseException.msg
                    }

                    is JSONException -> {
                        errorCode = NetCode.JSONException.code
                        errorMsg = NetCode.JSONException.msg
                    }

                    else -> {//发生其它未知错误
                        errorCode = NetCode.Default.code
                        errorMsg = NetCode.Default.msg
                    }
                }
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)

            } catch (e: Exception) {
                // Reached by any exception the two handlers above did not take, since those come
                // first; it also records three MStatNew entries on every path.
                MStatNew.hitHttpParseError(url, "Exception:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // As in onError, an HttpException is checked first and reports its HTTP status;
                // the two handlers above have no such case.
                if (e is HttpException) {
                    val code = e.code()
                    MLog.e("HttpException: $code")
                    val errorCode: Int = code
                    val errorMsg: String = e.message ?: "服务端异常"
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } else {//根据异常原因获取错误码
                    val errorCode: Int
                    var errorMsg = "服务端异常"
                    // Only the cause decides the code here. A ConnectException thrown directly
                    // with no cause is reported as Default, whereas onError would match it on
                    // itself and report the ConnectException code.
                    when (e.cause) {
                        is NullPointerException -> {
                            errorCode = NetCode.NullPointerException.code
                            errorMsg = NetCode.NullPointerException.msg
                        }

                        is ConnectException -> {//无网络或连接服务器失败
                            errorCode = NetCode.ConnectException.code
                            errorMsg = NetCode.ConnectException.msg
                        }

                        is UnknownHostException -> {//无网络或连接服务器失败
                            errorCode = NetCode.UnknownHostException.code
                            errorMsg = NetCode.UnknownHostException.msg
                        }

                        is InterruptedException -> {//打断
                            errorCode = NetCode.InterruptedException.code
                            errorMsg = NetCode.InterruptedException.msg
                        }

                        is SocketTimeoutException -> {//连接超时
                            errorCode = NetCode.SocketTimeoutException.code
                            errorMsg = NetCode.SocketTimeoutException.msg
                        }

                        is com.google.gson.JsonSyntaxException -> {
                            errorCode = NetCode.JsonSyntaxException.code
                            errorMsg = NetCode.JsonSyntaxException.msg
                        }

                        is JsonParseException -> {//Json解析错误
                            errorCode = NetCode.JsonParseException.code
                            errorMsg = NetCode.JsonParseException.msg
                        }

                        is JSONException -> {
                            errorCode = NetCode.JSONException.code
                            errorMsg = NetCode.JSONException.msg
                        }

                        else -> {//发生其它未知错误
                            errorCode = NetCode.Default.code
                            errorMsg = NetCode.Default.msg
                        }
                    }
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                }
            }
        }
    }
}
