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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * get请求
 */
class NetGetObserver(
    private val callBack: INetCallback<Any?>?,
    private val url: String
) : Observer<String> {
    /**
     * The Disposable is not stored, so this observer never cancels its own subscription.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Every error ends in exactly one onFailed call. The raw exception is reported to stats before
     * it is mapped to a code.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        // For HTTP errors the HTTP status code itself is passed on as the error code, not a
        // NetCode value.
        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            val errorCode = e.code()
            // Falls back to "服务端异常" when the exception has no message, so onFailed never receives
            // a null message.
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // The mapping checks e.cause, not e itself. An exception with no cause, or with a
            // cause not listed here, maps to NetCode.Default. The first matching branch wins.
            val netCode: NetCode = when (e.cause) {
                is NullPointerException -> {
                    NetCode.NullPointerException
                }
                is ConnectException -> {
                    NetCode.ConnectException
                }
                is UnknownHostException -> {
                    NetCode.UnknownHostException
                }
                is InterruptedException -> {
                    NetCode.InterruptedException
                }
                is SocketTimeoutException -> {
                    NetCode.SocketTimeoutException
                }
                is com.google.gson.JsonSyntaxException -> {
                    // Keep this branch above the JsonParseException branch. Gson's
                    // JsonSyntaxException extends JsonParseException, so the reverse order would
                    // send syntax errors to the more general code.
                    NetCode.JsonSyntaxException
                }
                is JsonParseException -> {
                    NetCode.JsonParseException
                }
                is JSONException -> {
                    NetCode.JSONException
                }
                else -> {
                    NetCode.Default
                }
            }
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        }
    }


    override fun onNext(value: String) {
        // Empty or whitespace-only bodies are rejected here as NetCode.NullDataException and never
        // reach the parser.
        if (value.isBlank()) {
            var netCode = NetCode.NullDataException
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            // This failure is reported on the thread that delivered onNext.
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            try {
                // launch returns at once, and parsing runs on the IO dispatcher. Whatever
                // ResponseParser hands to callBack arrives from that coroutine, not from this
                // thread.
                CoroutineScope(Dispatchers.IO).launch {
                    ResponseParser.onNextParse(value, url, callBack)
                }
            } catch (e: JsonParseException) {
                MStatNew.hitHttpParseError(url, "JsonParseException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // As in onError, the code comes from the cause. A JsonParseException without a
                // cause maps to NetCode.Default.
                val netCode: NetCode = when (e.cause) {
                    is NullPointerException -> {
                        NetCode.NullPointerException
                    }
                    is ConnectException -> {
                        NetCode.ConnectException
                    }
                    is UnknownHostException -> {
                        NetCode.UnknownHostException
                    }
                    is InterruptedException -> {
                        NetCode.InterruptedException
                    }
                    is SocketTimeoutException -> {
                        NetCode.SocketTimeoutException
                    }
                    is com.google.gson.JsonSyntaxException -> {
                        NetCode.JsonSyntaxException
                    }
                    is JsonParseException -> {
                        NetCode.JsonParseException
                    }
                    is JSONException -> {
                        NetCode.JSONException
                    }
                    else -> {
                        NetCode.Default
                    }
                }
                val errorCode = netCode.code
                val errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } catch (e: JSONException) {
                MStatNew.hitHttpParseError(url, "JSONException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // Mapped from the cause. A bare JSONException with no cause yields
                // NetCode.Default.
                val netCode: NetCode = when (e.cause) {
                    is NullPointerException -> {
                        NetCode.NullPointerException
                    }
                    is ConnectException -> {
                        NetCode.ConnectException
                    }
                    is UnknownHostException -> {
                        NetCode.UnknownHostException
                    }
                    is InterruptedException -> {
                        NetCode.InterruptedException
                    }
                    is SocketTimeoutException -> {
                        NetCode.SocketTimeoutException
                    }
                    is com.google.gson.JsonSyntaxException -> {
                        NetCode.JsonSyntaxException
                    }
                    is JsonParseException -> {
                        NetCode.JsonParseException
                    }
                    is JSONException -> {
                        NetCode.JSONException
                    }
                    else -> {
                        NetCode.Default
                    }
                }
                val errorCode = netCode.code
                val errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } catch (e: Exception) {
                MStatNew.hitHttpParseError(url, "Exception:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // Same two-way split as onError: HTTP status for HttpException, otherwise a
                // NetCode taken from the cause.
                if (e is HttpException) {
                    MLog.e("HttpException: " + e.code())
                    val errorCode = e.code()
                    val errorMsg = e.message ?: "服务端异常"
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } else {
                    val netCode: NetCode = when (e.cause) {
                        is NullPointerException -> {
                            NetCode.NullPointerException
                        }
                        is ConnectException -> {
                            NetCode.ConnectException
                        }
                        is UnknownHostException -> {
                            NetCode.UnknownHostException
                        }
                        is InterruptedException -> {
                            NetCode.InterruptedException
                        }
                        is SocketTimeoutException -> {
                            NetCode.SocketTimeoutException
                        }
                        is com.google.gson.JsonSyntaxException -> {
                            NetCode.JsonSyntaxException
                        }
                        is JsonParseException -> {
                            NetCode.JsonParseException
                        }
                        is JSONException -> {
                            NetCode.JSONException
                        }
                        else -> {
                            NetCode.Default
                        }
                    }
                    val errorCode = netCode.code
                    val errorMsg = netCode.msg
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                }
            }
        }
    }

    /**
     * Nothing is reported on completion. The outcome reaches callBack only through onNext or
     * onError.
     */
    override fun onComplete() {

    }
}
