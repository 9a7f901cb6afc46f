package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.base.net.parser.ResponseParser
import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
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
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * Turns each raw response string into a call on callBack. A null callBack means outcomes are only
 * logged and reported to MStatNew.
 */
@Suppress("UNCHECKED_CAST")
class CommonConfigObserver(
    private val callBack: INetCallback?,
    private val url: String,
) : Observer<String> {

    /**
     * Each onNext reports its own outcome, so completion needs no extra callback.
     */
    override fun onComplete() {}

    /**
     * The Disposable is not kept, so this observer cannot cancel the request itself.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(value: String) {
        ResponseParser.apply {
            // Empty or whitespace-only bodies fail at once on the calling thread with
            // NetCode.NullDataException, before any parsing.
            if (value.isBlank()) {
                val netCode = NetCode.NullDataException
                val errorCode = netCode.code
                val errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } else {
                try {
                    // Parsing runs on Dispatchers.IO. Every callback from inside this coroutine is
                    // switched to Main through withContext.
                    CoroutineScope(Dispatchers.IO).launch {
                        MLog.d("ResponseParserData：$value")
                        val jsonObject = JSONObject(value)
                        // "status" wins over "code", and a body with neither gives 0. Example:
                        // {"code":200,"status":1} yields 1. Whether 0 counts as success is up to
                        // NetCode.isNetOk.
                        val status = if (jsonObject.has("status")) jsonObject.optInt("status") else if (jsonObject.has("code")) jsonObject.optInt("code") else 0
                        // A missing message becomes "", so onFailed below never receives a null
                        // message.
                        val message = if (jsonObject.has("message")) jsonObject.optString("message") else ""
                        // The lookup tries "data", then "result", then falls back to the whole
                        // body. optString on an object value returns its JSON text. Example:
                        // {"data":{"a":1}} yields {"a":1}, which Gson can read again.
                        val dataResult = if (jsonObject.has("data")) jsonObject.optString("data") else if (jsonObject.has("result")) jsonObject.optString("result") else value
                        when {
                            NetCode.isNetOk(status) -> {
                                when (G7Config::class) {
                                    JSONObject::class -> withContext(Dispatchers.Main) { sendJsonResult(callBack, dataResult) }

                                    String::class -> withContext(Dispatchers.Main) { sendStringResult(callBack, dataResult) }

                                    Boolean::class -> withContext(Dispatchers.Main) { sendBooleanResult(callBack) }

                                    Any::class -> withContext(Dispatchers.Main) { sendObjectResult(callBack, dataResult) }

                                    else -> {
                                        try {
                                            // Blank data is logged, toasted in debug builds and
                                            // reported, but reaches neither onSuccess nor
                                            // onFailed.
                                            if (dataResult.isNotBlank()) {
                                                // Gson maps dataResult onto G7Config. Any exception
                                                // here or in the success callback lands in the catch
                                                // below.
                                                val data = Gson().fromJson(dataResult, G7Config::class.java)
                                                withContext(Dispatchers.Main) { sendConfigResult(callBack, data) }
                                            } else {
                                                MToast.showDebug("空数据")
                                                MLog.e("接口异常--空数据")
                                                MStatNew.hitHttpParseError(url, "请求结果空数据")
                                            }
                                        } catch (e: Exception) {
                                            MToast.showDebug("Exception:$e")
                                            MLog.e("接口异常--Exception:$e")
                                            MStatNew.hitHttpParseError(url, "T Exception:$e")
                                        }
                                    }
                                }
                            }
                            // This is the exact complement of the branch above, so exactly one of
                            // the two runs for any status.
                            !NetCode.isNetOk(status) -> {
                                withContext(Dispatchers.Main) {
                                    MLog.e("网络请求失败 errorCode=$status errorMsg=$message url=$url")
                                    MStatNew.hitHttpParseError(url, "onError errorCode=$status errorMsg=$message")
                                    callBack?.onFailed(status, message)
                                }
                            }
                        }
                    }
                } catch (jsonParseException: JsonParseException) {
                    MStatNew.hitHttpParseError(url, "JsonParseException:$jsonParseException")
                    MLog.e("onErrorParse: $jsonParseException")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $jsonParseException")
                    // The code is picked from the exception's cause, not from the exception
                    // itself. An exception with no cause, or with a cause not listed, maps to
                    // NetCode.Default.
                    val netCode = when (jsonParseException.cause) {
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
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } catch (jsonException: JSONException) {
                    MStatNew.hitHttpParseError(url, "JSONException:$jsonException")
                    MLog.e("onErrorParse: $jsonException")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $jsonException")
                    val netCode = when (jsonException.cause) {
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
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } catch (exception: Exception) {
                    MStatNew.hitHttpParseError(url, "Exception:$exception")
                    MLog.e("onErrorParse: $exception")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $exception")
                    // An HttpException passes its HTTP status, for example 404, straight to
                    // onFailed instead of a NetCode value.
                    if (exception is HttpException) {
                        MLog.e("HttpException: ${exception.code()}")
                        val errorCode = exception.code()
                        // A null message falls back to fixed text, so onFailed always gets a
                        // non-null message.
                        val errorMsg = exception.message ?: "服务端异常"
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                        callBack?.onFailed(errorCode, errorMsg)
                    } else {
                        val netCode = when (exception.cause) {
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
                        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                        callBack?.onFailed(errorCode, errorMsg)
                    }
                }
            }
        }
    }

    /**
     * Stream errors use the same mapping as parsing errors. A bare SocketTimeoutException with no
     * cause maps to NetCode.Default, not NetCode.SocketTimeoutException.
     */
    override fun onError(e: Throwable) {
        ResponseParser.apply {
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            if (e is HttpException) {
                MLog.e("HttpException: ${e.code()}")
                val errorCode = e.code()
                // A null message falls back to fixed text so the callback always gets one.
                val errorMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } else {
                // Only the cause is inspected here, so wrapped network and JSON errors map to
                // their specific NetCode.
                val netCode = when (e.cause) {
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
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            }
        }
    }
}
