/*
 * Turns a string response from an RxJava stream into success or failure calls on an optional
 * INetCallback<Boolean>, logging every failure through MLog and MStatNew against the request url.
 * onError maps transport failures: an HttpException passes its HTTP status through, and any other
 * throwable is mapped to a NetCode entry. onNext rejects blank bodies at once; otherwise it parses
 * the body on the IO dispatcher, reads a status and a payload, and delivers the result on the Main
 * dispatcher. Parse failures inside that coroutine are routed back into onError, so both paths end
 * in the same failure handling.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * callBack may be null, in which case outcomes are only logged; url serves only as a label in log
 * and stat entries.
 */
class ReportAdStatObserver(private val callBack: INetCallback<Boolean>?, private val url: String) :
    Observer<String> {
    /**
     * The Disposable is not stored, so this observer has no way to cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {}
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        // Every error is recorded once in raw form here, and again below together with the code it
        // maps to.
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            val errorCode = e.code()//这里的code是http的状态码
            // An HttpException without a message still reports a non-empty fallback text.
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // Mapping looks at e.cause, or at e itself when it has no cause, so a bare
            // ConnectException maps to its own code.
            val errorCode: NetCode = when (e.cause ?: e) {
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
            // Example from the coroutine handler path: JSONObject("abc") throws a JSONException
            // with no cause, so the subject is the exception itself and the reported code and msg
            // are those of NetCode.JSONException.
            MLog.e("网络请求失败 errorCode=${errorCode.code} errorMsg=${errorCode.msg} url=${url}")
            MStatNew.hitHttpParseError(
                url,
                "onError errorCode=${errorCode.code} errorMsg=${errorCode.msg}"
            )
            callBack?.onFailed(errorCode.code, errorCode.msg)
        }
    }

    override fun onNext(value: String) {
        // Whitespace-only text counts as blank too, so a body of "  " fails with NullDataException
        // and no coroutine is started.
        if (value.isBlank()) {
            val errorCode = NetCode.NullDataException.code
            val errorMsg = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
            MStatNew.hitHttpParseError(
                url,
                "onError errorCode=$errorCode errorMsg=$errorMsg"
            )
            callBack?.onFailed(errorCode, errorMsg)
            return
        }
        try {
            // Parsing runs on the IO dispatcher, and each callback below is switched back to Main.
            // A body that is not JSON throws inside the coroutine; it goes to onError on Main.
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, ex ->
                CoroutineScope(Dispatchers.Main).launch { onError(ex) }
            }) {
                MLog.d("ResponseParserData：$value")
                // JSONObject accepts only an object at the top level, so a body such as [1,2] or
                // plain text throws here.
                val data = JSONObject(value)

                // "status" is tried before "code", and a body with neither gives 0.
                val status = if (data.has("status")) data.optInt("status")
                else if (data.has("code")) data.optInt("code") else 0
                val message = if (data.has("message")) data.optString("message") else ""
                // "data" is tried before "result", and optString returns a nested value as its
                // JSON text. For example, {"code":200,"result":{"ok":1}} gives status 200, an
                // empty message and jsonData {"ok":1}. A body with neither key passes the whole
                // body on as jsonData.
                val jsonData = if (data.has("data")) data.optString("data")
                else if (data.has("result")) data.optString("result") else value
                // Whether a status counts as success is decided entirely by NetCode.isNetOk.
                if (NetCode.isNetOk(status)) {
                    // The subject is the class literal Boolean::class, so the branch taken is the
                    // one whose key compares equal to it, Boolean::class.java.kotlin. For an OK
                    // status the callback therefore gets true no matter what jsonData holds.
                    when (Boolean::class) {
                        JSONObject::class -> withContext(Dispatchers.Main) {
                            callBack?.onSuccess(JSONObject(jsonData) as Boolean)
                        }

                        String::class -> withContext(Dispatchers.Main) {
                            callBack?.onSuccess(jsonData as Boolean)
                        }

                        Boolean::class.java.kotlin -> withContext(Dispatchers.Main) {
                            callBack?.onSuccess(true)
                        }

                        Any::class -> withContext(Dispatchers.Main) {
                            callBack?.onSuccess(jsonData as Boolean)
                        }

                        else -> {
                            // On this path a blank payload or a Gson failure is only logged and
                            // shown as a debug toast; the callback is not called in either case.
                            try {
                                if (jsonData.isBlank()) {
                                    MToast.showDebug("空数据")
                                    MLog.e("接口异常--空数据")
                                    MStatNew.hitHttpParseError(
                                        url,
                                        "请求结果空数据"
                                    )
                                } else {
                                    // javaObjectType gives Gson the boxed java.lang.Boolean class
                                    // to deserialize into.
                                    val gsonData =
                                        Gson().fromJson(jsonData, Boolean::class.javaObjectType)
                                    withContext(Dispatchers.Main) {
                                        callBack?.onSuccess(gsonData)
                                    }
                                }
                            } catch (e: Exception) {
                                MToast.showDebug("Exception:$e")
                                MLog.e("接口异常--Exception:$e")
                                MStatNew.hitHttpParseError(
                                    url,
                                    "T Exception:$e"
                                )
                            }
                        }
                    }
                } else {
                    // The failure log and callback run on Main, the same thread the success
                    // callbacks use; message is empty when the body has no "message" field.
                    withContext(Dispatchers.Main) {
                        MLog.e("网络请求失败 errorCode=$status errorMsg=$message url=${url}")
                        MStatNew.hitHttpParseError(
                            url,
                            "onError errorCode=$status errorMsg=$message"
                        )
                        callBack?.onFailed(status, message)
                    }
                }
            }
        } catch (e: JsonParseException) {
            // These handlers see only exceptions thrown synchronously by the try block, not those
            // raised inside the launched coroutine, which go to the exception handler above.
            MStatNew.hitHttpParseError(
                url,
                "JsonParseException:$e"
            )
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // Unlike onError, this mapping looks only at e.cause, so an exception without a cause
            // maps to NetCode.Default.
            val errorCode: NetCode = when (e.cause) {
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
            MLog.e("网络请求失败 errorCode=${errorCode.code} errorMsg=${errorCode.msg} url=${url}")
            MStatNew.hitHttpParseError(
                url,
                "onError errorCode=${errorCode.code} errorMsg=${errorCode.msg}"
            )
            callBack?.onFailed(errorCode.code, errorCode.msg)
        } catch (e: JSONException) {
            MStatNew.hitHttpParseError(
                url,
                "JSONException:$e"
            )
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // Same cause-only mapping as above; a cause-less JSONException ends at
            // NetCode.Default.
            val errorCode: NetCode = when (e.cause) {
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
            MLog.e("网络请求失败 errorCode=${errorCode.code} errorMsg=${errorCode.msg} url=${url}")
            MStatNew.hitHttpParseError(
                url,
                "onError errorCode=${errorCode.code} errorMsg=${errorCode.msg}"
            )
            callBack?.onFailed(errorCode.code, errorCode.msg)
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(
                url,
                "Exception:$e"
            )
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // An HttpException keeps the HTTP status as the reported code, as in onError.
            if (e is HttpException) {
                MLog.e("HttpException: " + e.code())
                val errorCode = e.code()//这里的code是http的状态码
                val errorMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } else {
                // Again only e.cause is inspected, so a cause-less exception reports
                // NetCode.Default.
                val errorCode: NetCode = when (e.cause) {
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
                MLog.e("网络请求失败 errorCode=${errorCode.code} errorMsg=${errorCode.msg} url=${url}")
                MStatNew.hitHttpParseError(
                    url,
                    "onError errorCode=${errorCode.code} errorMsg=${errorCode.msg}"
                )
                callBack?.onFailed(errorCode.code, errorCode.msg)
            }
        }
    }

    /**
     * Completion triggers no callback; the outcome is delivered only from onNext or onError.
     */
    override fun onComplete() {
    }
}
