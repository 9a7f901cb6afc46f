/*
 * Turns the raw string body of the unregister request into an UnregisterResult and reports the
 * outcome through a nullable INetCallback. onNext rejects a blank body at once, then parses on an
 * IO coroutine: it takes the code from status or code, the message, and the payload from data or
 * result, and on a success code it deserializes the payload with Gson and switches to Main to call
 * back. Upstream errors, exceptions inside the coroutine and Gson failures all go to onErrorParse,
 * which maps them to an HTTP status or a NetCode and calls onFailed. Every failure is logged with
 * MLog and counted by MStatNew.hitHttpParseError against url.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.UnregisterResult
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * 注销账户 ResponseObserver
 *
 * <p>
 * 功能：
 * 1. 解析注销账户响应
 * 2. 支持多种类型解析
 * 3. 统一注销结果回调
 */
internal class UnregisterResponseObserver(
    private val callBack: INetCallback<UnregisterResult>?,
    private val url: String
) : Observer<String> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(value: String) {
        // A blank or whitespace-only body fails before any coroutine starts, so this onFailed runs
        // on the thread that delivered onNext rather than on Main.
        if (value.isBlank()) {
            // 数据为空
            val netCode = NetCode.NullDataException
            val errorCode = netCode.code
            val errorMsg = netCode.msg

            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")

            callBack?.onFailed(errorCode, errorMsg)
            return
        }

        try {
            // 使用协程解析
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, ex ->
                MStatNew.hitHttpParseError(url, "Exception:$ex")
                // The handler receives exceptions thrown inside the launched block, such as a
                // JSONException from a malformed body. It runs off the main thread, so
                // onErrorParse is posted to Main in a fresh scope.
                CoroutineScope(Dispatchers.Main).launch { onErrorParse(ex) }
            }) {
                MLog.d("ResponseParserData：$value")

                // 解析数据
                val ds = JSONObject(value)

                // 获取关键字段
                val errorCode = when {
                    // status wins over code, so {"status":1,"code":2} gives 1; with neither key
                    // errorCode stays 0, which NetCode.isNetOk then judges.
                    ds.has("status") -> ds.optInt("status")
                    ds.has("code") -> ds.optInt("code")
                    else -> 0
                }
                // A missing message becomes an empty string, which is what onFailed receives as
                // errorMsg on the failure branch.
                val errorMessage = if (ds.has("message")) ds.optString("message") else ""
                val resultString = when {
                    // data is preferred to result, and an object value comes back as its JSON
                    // text, so {"data":{"id":5}} hands "{"id":5}" to Gson; with neither key, the
                    // whole body is parsed.
                    ds.has("data") -> ds.optString("data")
                    ds.has("result") -> ds.optString("result")
                    else -> value
                }

                if (NetCode.isNetOk(errorCode)) {
                    // 成功
                    // 不同的请求需要转换数据格式

                    val resultType: KClass<*> = UnregisterResult::class

                    // 判断类型
                    if (resultType == JSONObject::class) {
                        // 如果请求定义的是 JSONObject，则直接返回
                        withContext(Dispatchers.Main) {
                            callBack?.onSuccess(JSONObject(resultString) as UnregisterResult)
                        }
                    } else if (resultType == String::class) {
                        // 如果请求定义的是 字符串
                        withContext(Dispatchers.Main) {
                            callBack?.onSuccess(resultString as UnregisterResult)
                        }
                    } else if (resultType == Boolean::class) {
                        // 如果请求定义的是布尔类型
                        withContext(Dispatchers.Main) {
                            callBack?.onSuccess(true as UnregisterResult)
                        }
                    } else if (resultType == Any::class) {
                        // 如果请求定义的是任意类型
                        withContext(Dispatchers.Main) {
                            callBack?.onSuccess(resultString as UnregisterResult)
                        }
                    } else {
                        // 其他类型（含 Array、List、Map、Set）
                        try {
                            // A blank payload on a success code fails with NullDataException.
                            if (resultString.isNotBlank()) {
                                // 数据不为空
                                val beanData = Gson().fromJson(
                                    resultString,
                                    UnregisterResult::class.java
                                )
                                // Parsing stays on IO and only delivery switches to Main, so
                                // onSuccess runs on the main thread.
                                withContext(Dispatchers.Main) {
                                    callBack?.onSuccess(beanData)
                                }
                            } else {
                                // 数据为空
                                MToast.showDebug("空数据")
                                MLog.e("接口异常--空数据")
                                MStatNew.hitHttpParseError(url, "请求结果空数据")
                                withContext(Dispatchers.Main) {
                                    callBack?.onFailed(
                                        NetCode.NullDataException.code,
                                        NetCode.NullDataException.msg
                                    )
                                }
                            }
                        } catch (ex: Exception) {
                            // A Gson failure here is logged, counted and reported through
                            // onFailed.
                            MToast.showDebug("Exception:$ex")
                            MLog.e("接口异常--Exception:$ex")
                            // onErrorParse records further entries, so a single Gson failure is
                            // counted under this T Exception label and again under onErrorParse.
                            MStatNew.hitHttpParseError(url, "T Exception:$ex")
                            withContext(Dispatchers.Main) {
                                onErrorParse(ex)
                            }
                        }
                    }
                } else {
                    // 失败
                    withContext(Dispatchers.Main) {
                        // Here the server's own code and message reach onFailed unchanged, not a
                        // NetCode value, and the logging runs on Main together with the callback.
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMessage url=$url")
                        MStatNew.hitHttpParseError(
                            url,
                            "onError errorCode=$errorCode errorMsg=$errorMessage"
                        )

                        callBack?.onFailed(errorCode, errorMessage)
                    }
                }
            }
        } catch (ex: JsonParseException) {
            // 启动解析过程中出现问题
            MStatNew.hitHttpParseError(url, "JsonParseException:$ex")
            // Each catch counts the exception under its class label, then takes the shared
            // onErrorParse path, which logs and reports it again.
            onErrorParse(ex)
        } catch (ex: JSONException) {
            MStatNew.hitHttpParseError(url, "JSONException:$ex")
            onErrorParse(ex)
        } catch (ex: Exception) {
            MStatNew.hitHttpParseError(url, "Exception:$ex")
            onErrorParse(ex)
        }
    }

    /**
     * Results are delivered from onNext alone, so completion needs no action.
     */
    override fun onComplete() {
        // 完成
    }

    /**
     * Errors from the upstream Observable come here and share the parse-error path, for example
     * Retrofit's HttpException for a non-2xx response or a network exception.
     */
    override fun onError(e: Throwable) {
        // 处理解析异常
        onErrorParse(e)
    }

    /**
     * 处理解析异常
     */
    private fun onErrorParse(e: Throwable) {
        // Each path ends in exactly one onFailed call; when callBack is null, only the logging and
        // stats happen.
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")

        // 解析错误信息
        if (e is HttpException) {

            val httpException: HttpException = e

            MLog.e("HttpException: " + httpException.code())

            val errorCode: Int = httpException.code()
            // code() is the HTTP status, such as 404; a null exception message falls back to the
            // fixed server-error text.
            val errorMsg: String = httpException.message ?: "服务端异常"

            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")

            callBack?.onFailed(errorCode, errorMsg)

            return
        } else {
            // 解析异常
            val cause = e.cause
            // This matches the cause, or e itself when it has no cause, such as a bare
            // SocketTimeoutException passed to onError.
            val netCode = when (cause ?: e) {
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

            // The when above tests JsonSyntaxException before JsonParseException because Gson's
            // JsonSyntaxException is a subclass of it, and swapping them would report every syntax
            // error as JsonParseException. For example, a RuntimeException wrapping a
            // ConnectException maps to NetCode.ConnectException, and one with an unlisted cause
            // maps to NetCode.Default.
            val errorCode = netCode.code
            val errorMsg = netCode.msg

            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")

            // Unlike the HttpException branch, errorCode here is a NetCode value rather than an
            // HTTP status.
            callBack?.onFailed(errorCode, errorMsg)
        }
    }
}
