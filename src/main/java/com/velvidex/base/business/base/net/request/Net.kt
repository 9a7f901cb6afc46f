/*
 * Sends HTTP GET and POST requests through one shared NetService and hands each resulting
 * observable to RxUtil.rx with an anonymous DefaultResponseInterceptor built from the caller's
 * callback and the url. Every overload follows the same path: build or take the request data, call
 * the service with a header map that falls back to empty, then subscribe only when the service
 * returned a non-null observable. Each function is inline with a reified T, so the concrete
 * response type reaches the parse<T> call inside the interceptor at each call site.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetService
import com.velvidex.base.library.net.base.RetrofitUtil
import com.velvidex.base.library.net.base.RxUtil
import kotlin.collections.emptyMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * privateService is public because public inline functions cannot reference non-public members; it
 * is created once, when the object is first accessed.
 */
object Net {
    const val TAG = "HttpRequest"

    // 全局唯一的服务实例，所有网络请求复用
    val privateService: NetService =
        RetrofitUtil.mInstance.getService(NetService::class.java)

    /**
     * 统一POST网络请求方法
     * @param url 接口地址
     * @param bodyMap 请求参数（Map格式）
     * @param callBack 请求回调
     * @param headerMap 自定义请求头（可选）
     * @param T 泛型：自动将服务器返回的JSON解析为T类型数据
     */
    inline fun <reified T> post(
        url: String,
        bodyMap: Map<String, String>?,
        callBack: INetCallback<T>?,
        headerMap: Map<String, String?>? = null
    ) {
        // 1.参数转RequestBody
        val jsonstring = JSONObject(bodyMap ?: emptyMap<String, String>()).toString()
        // A null bodyMap becomes an empty JSON object, so the body is "{}"; mapOf("id" to "7")
        // gives {"id":"7"}, sent as application/json.
        val body: RequestBody =
            jsonstring.toRequestBody("application/json".toMediaTypeOrNull())

        // 2.发起请求
        val observable = privateService.post(url, body, headerMap ?: emptyMap())


        // If the service returns null, nothing is subscribed and the callback is never passed on.
        observable?.let {
            RxUtil.rx(
                it,
                object : DefaultResponseInterceptor<T>(callBack, url) {
                    // The interceptor supplies the raw response string; parse<T> turns it into T,
                    // which is returned as Any? because the interceptor's hook is untyped.
                    override fun parseResult(dataResult: String): Any? {
                        return parse<T>(dataResult)
                    }
                }
            )
        }
    }

    /**
     * The query map is forwarded as given, even when null, while missing headers become an empty
     * map.
     */
    inline fun <reified T> get(
        url: String,
        queryMap: Map<String, String>?,
        callBack: INetCallback<T>?,
        headerMap: Map<String, String?>? = null
    ) {
        val observable = privateService.get(url, queryMap, headerMap ?: emptyMap())
        observable?.let {
            RxUtil.rx(
                it,
                object : DefaultResponseInterceptor<T>(callBack, url) {
                    override fun parseResult(dataResult: String): Any? {
                        return parse<T>(dataResult)
                    }
                }
            )
        }

    }

    /**
     * Unlike the overload above, this one accepts null map values and always sends no extra
     * headers.
     */
    inline fun <reified T> get(
        url: String,
        map: Map<String, String?>?,
        callback: INetCallback<T>?
    ) {
        val observable = privateService.get(url, map, emptyMap())
        observable?.let {
            RxUtil.rx(
                it,
                object : DefaultResponseInterceptor<T>(callback, url) {
                    override fun parseResult(dataResult: String): Any? {
                        return parse<T>(dataResult)
                    }
                }
            )
        }
    }

    /**
     * The caller's RequestBody is sent unchanged, so its content type is whatever the caller set.
     */
    inline fun <reified T> post(
        url: String,
        requestBody: RequestBody,
        callBack: INetCallback<T>?,
        headerMap: Map<String, String?>? = null
    ) {
        val observable = privateService.post(url, requestBody, headerMap ?: emptyMap())
        observable?.let {
            RxUtil.rx(
                it,
                object : DefaultResponseInterceptor<T>(callBack, url) {
                    override fun parseResult(dataResult: String): Any? {
                        return parse<T>(dataResult)
                    }
                }
            )
        }
    }

    /**
     * Same JSON body building as the first post, but map values may be null and no extra headers
     * are sent.
     */
    inline fun <reified T> post(
        url: String,
        map: Map<String, String?>?,
        callback: INetCallback<T>?
    ) {
        //params to body
        val json = JSONObject(map ?: emptyMap<String, String?>())
        val jsonstring = json.toString()
        val body: RequestBody =
            jsonstring.toRequestBody("application/json".toMediaTypeOrNull())

        val observable = privateService.post(
            url,
            body, emptyMap()
        )

        observable?.let {
            RxUtil.rx(
                it,
                object : DefaultResponseInterceptor<T>(callback, url) {
                    override fun parseResult(dataResult: String): Any? {
                        return parse<T>(dataResult)
                    }
                }
            )
        }
    }
    /**
     * Sends a caller-built body with an empty header map; it otherwise matches the RequestBody
     * overload that takes headers.
     */
    inline fun <reified T> post(
        url: String,
        requestBody: RequestBody,
        callback: INetCallback<T>?
    ) {
        var observable = privateService.post(
            url,
            requestBody, emptyMap()
        )
        observable?.let {
            RxUtil.rx(
                it,
                object : DefaultResponseInterceptor<T>(callback, url) {
                    override fun parseResult(dataResult: String): Any? {
                        return parse<T>(dataResult)
                    }
                }
            )
        }
    }
}
