/*
 * Turns a raw response body from an RxJava stream into a call on an INetCallback. onNext rejects a
 * blank body at once. Otherwise it parses the body in an IO coroutine, reads a status code, a
 * message and a payload from fixed keys, and reports onSuccess or onFailed on the main thread.
 * Exceptions caught around the launch, and errors delivered to onError, are mapped to a NetCode by
 * type, logged, recorded through MStatNew against the url and passed to onFailed. The callback may
 * be null, and each call on it is then skipped.
 */
package com.velvidex.base.business.base.net.request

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
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * url is used only to tag log lines and MStatNew records; nothing is requested from here.
 */
class NetPostObserver constructor(
    private val callBack: INetCallback<Any?>?,
    private val url: String
) : Observer<String> {
    /**
     * Completion needs no action because results are reported from onNext or onError.
     */
    override fun onComplete() {

    }

    /**
     * The Disposable is not stored, so this observer keeps no subscription state.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: String) {
        val json = value
        // Type the response is delivered as
        val name: KClass<*> = Any::class
        val cb = callBack
        val splicingQueryUrl = url
        // A blank body, whether empty or whitespace only, fails at once with NullDataException on
        // the calling thread, before any coroutine starts.
        if (json.isBlank()) {//json空
            val errorMsg = NetCode.NullDataException.msg
            val errorCode = NetCode.NullDataException.code
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${splicingQueryUrl}")
            MStatNew.hitHttpParseError(
                splicingQueryUrl,
                "onError errorCode=${errorCode} errorMsg=${errorMsg}"
            )
            cb?.onFailed(errorCode, errorMsg)
            return
        }
        try {
            // Parsing moves to an IO coroutine and launch returns at once, so onNext returns
            // before the callback fires; each callback below switches back to Main with
            // withContext.
            CoroutineScope(Dispatchers.IO).launch {
                MLog.d("ResponseParserData：" + json)
                // A body that is not a JSON object, such as a bare array or plain text, fails here
                // with NetCode.JSONException, and return@launch ends the coroutine.
                val jsonObj = try {
                    JSONObject(json)
                } catch (e: JSONException) {
                    MLog.e("onErrorParse: " + e)
                    MStatNew.hitHttpParseError(splicingQueryUrl, "JSONException:$e")
                    withContext(Dispatchers.Main) {
                        cb?.onFailed(NetCode.JSONException.code, NetCode.JSONException.msg)
                    }
                    return@launch
                }
                // The code comes from "status" if that key exists, else from "code", else 0;
                // optInt gives 0 for a value it cannot read as a number. For
                // {"status":"1","code":200} the code is 1, because status wins and the string "1"
                // is coerced.
                val code = if (jsonObj.has("status")) {
                    jsonObj.optInt("status")
                } else if (jsonObj.has("code")) {
                    jsonObj.optInt("code")
                } else {
                    0
                }
                // A missing message becomes an empty string, and onFailed receives it unchanged.
                val msg = if (jsonObj.has("message")) {
                    jsonObj.optString("message")
                } else {
                    ""
                }
                // The payload is "data", else "result", else the whole body; optString turns a
                // nested object into its JSON text. For {"code":0,"data":{"id":5}} dataResult is
                // the text {"id":5}, while for {"code":0,"list":[]} it is the entire body.
                val dataResult = if (jsonObj.has("data")) {
                    jsonObj.optString("data")
                } else if (jsonObj.has("result")) {
                    jsonObj.optString("result")
                } else {
                    json
                }
                // NetCode.isNetOk alone decides whether a code counts as success, including the
                // fallback 0.
                val ok = NetCode.isNetOk(code)
                if (ok) {
                    // The branch depends on the target class: JSONObject parses the payload again,
                    // String and Any pass the payload text, Boolean reports true without reading
                    // it, and any other class is built from the payload by Gson. With name set to
                    // Any::class above, the payload text is delivered.
                    when (name) {
                        JSONObject::class -> withContext(Dispatchers.Main) {
                            cb?.onSuccess(JSONObject(dataResult))
                        }
                        String::class -> withContext(Dispatchers.Main) {
                            cb?.onSuccess(dataResult)
                        }
                        Boolean::class -> withContext(Dispatchers.Main) {
                            cb?.onSuccess(true)
                        }
                        Any::class -> withContext(Dispatchers.Main) {
                            cb?.onSuccess(dataResult)
                        }
                        else -> {
                            try {
                                // A blank payload leads to no callback at all, only a debug toast,
                                // a log line and a stat record; a Gson failure in the catch below
                                // is handled the same way.
                                if (dataResult.isNotBlank()) {
                                    val gson = Gson()
                                    val t = gson.fromJson(dataResult, name.java)
                                    withContext(Dispatchers.Main) { cb?.onSuccess(t) }
                                } else {
                                    MToast.showDebug("空数据")
                                    MLog.e("接口异常--空数据")
                                    MStatNew.hitHttpParseError(splicingQueryUrl, "请求结果空数据")
                                }
                            } catch (e: Exception) {
                                MToast.showDebug("Exception:$e")
                                MLog.e("接口异常--Exception:$e")
                                MStatNew.hitHttpParseError(
                                    splicingQueryUrl,
                                    "T Exception:$e"
                                )
                            }
                        }
                    }
                } else {
                    // A failed business code is passed on unchanged, so onFailed gets the server's
                    // own code and message rather than a NetCode.
                    val errorMsg: String
                    val errorCode: Int
                    errorMsg = msg
                    errorCode = code
                    // Logging and stat recording also run on Main here, along with onFailed.
                    withContext(Dispatchers.Main) {
                        MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${url}")
                        MStatNew.hitHttpParseError(
                            splicingQueryUrl,
                            "onError errorCode=${errorCode} errorMsg=${errorMsg}"
                        )
                        cb?.onFailed(errorCode, errorMsg)
                    }
                }
            }
        } catch (e: JsonParseException) {
            //json解析异常
            MStatNew.hitHttpParseError(splicingQueryUrl, "JsonParseException:$e")
            MLog.e("onErrorParse: " + e)
            MStatNew.hitHttpParseError(splicingQueryUrl, "onErrorParse: " + e)
            // The NetCode is chosen by the type of the exception's cause, not of the exception
            // itself; a cause that matches no listed type, or a missing cause, gives
            // NetCode.Default. For example, a JsonParseException that wraps a NullPointerException
            // reports NetCode.NullPointerException.
            val error: NetCode = when (e.cause) {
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
            val errorMsg = error.msg
            val errorCode = error.code
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${splicingQueryUrl}")
            MStatNew.hitHttpParseError(
                splicingQueryUrl,
                "onError errorCode=${errorCode} errorMsg=${errorMsg}"
            )
            cb?.onFailed(errorCode, errorMsg)
            return
        } catch (e: JSONException) {
            //json解析异常
            MStatNew.hitHttpParseError(splicingQueryUrl, "JSONException:$e")
            MLog.e("onErrorParse: " + e)
            MStatNew.hitHttpParseError(splicingQueryUrl, "onErrorParse: " + e)
            // This uses the same cause-based mapping, so a JSONException with a null cause reports
            // NetCode.Default rather than NetCode.JSONException.
            val error: NetCode = when (e.cause) {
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
            val errorMsg = error.msg
            val errorCode = error.code
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${splicingQueryUrl}")
            MStatNew.hitHttpParseError(
                splicingQueryUrl,
                "onError errorCode=${errorCode} errorMsg=${errorMsg}"
            )
            cb?.onFailed(errorCode, errorMsg)
            return
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(splicingQueryUrl, "Exception:$e")
            MLog.e("onErrorParse: " + e)
            MStatNew.hitHttpParseError(splicingQueryUrl, "onErrorParse: " + e)
            // An HttpException reports the HTTP status from code() with its message, and falls
            // back to the fixed text when the message is null.
            if (e is HttpException) {
                MLog.e("HttpException: " + e.code())
                val errorCode = e.code()
                val errorMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${splicingQueryUrl}")
                MStatNew.hitHttpParseError(
                    splicingQueryUrl,
                    "onError errorCode=${errorCode} errorMsg=${errorMsg}"
                )
                cb?.onFailed(errorCode, errorMsg)
            } else {
                // Any other exception goes through the cause-based mapping used in the catches
                // above.
                val error: NetCode = when (e.cause) {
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
                val errorMsg = error.msg
                val errorCode = error.code
                MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${splicingQueryUrl}")
                MStatNew.hitHttpParseError(
                    splicingQueryUrl,
                    "onError errorCode=${errorCode} errorMsg=${errorMsg}"
                )
                cb?.onFailed(errorCode, errorMsg)
            }
            return
        }
    }


    /**
     * Stream errors get the HttpException-or-cause mapping of onNext, falling back to the error
     * itself when it has no cause, but with no switch to Main, so onFailed runs on the thread that
     * delivers the error.
     */
    override fun onError(e: Throwable) {
        var cb = callBack
        var splicingQueryUrl = url

        // Every error is logged and recorded once before the type check, then again with the
        // chosen code.
        MLog.e("onErrorParse: " + e)
        MStatNew.hitHttpParseError(splicingQueryUrl, "onErrorParse: " + e)
        // An HttpException skips NetCode and is reported with its HTTP status and message, as in
        // onNext.
        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            val errorCode = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${splicingQueryUrl}")
            MStatNew.hitHttpParseError(
                splicingQueryUrl,
                "onError errorCode=${errorCode} errorMsg=${errorMsg}"
            )
            cb?.onFailed(errorCode, errorMsg)
        } else {
            // A throwable such as a SocketTimeoutException that has no cause is matched on
            // itself, so it maps to its specific NetCode.
            val error: NetCode = when (e.cause ?: e) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is org.json.JSONException -> NetCode.JSONException
                else -> NetCode.Default
            }
            val errorMsg = error.msg
            val errorCode = error.code
            MLog.e("网络请求失败 errorCode=${errorCode} errorMsg=${errorMsg} url=${splicingQueryUrl}")
            MStatNew.hitHttpParseError(
                splicingQueryUrl,
                "onError errorCode=${errorCode} errorMsg=${errorMsg}"
            )
            cb?.onFailed(errorCode, errorMsg)
        }
    }

}
