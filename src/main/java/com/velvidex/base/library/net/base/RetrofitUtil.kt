/*
 * Lazily builds one Retrofit instance over the shared OkHttp client and creates service proxies
 * from it.
 */
package com.velvidex.base.library.net.base

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * retrofit配置
 */
class RetrofitUtil private constructor() {
    companion object {
        val mInstance: RetrofitUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitUtil() }
    }

    private var retrofit: Retrofit? = null
    /**
     * Taken at construction, so the OkHttp client and its cache exist before any Retrofit is
     * built.
     */
    private val okHttpClient = OkHttpUtil.mInstance.initHttpClient()

    private fun initRetrofit(): Retrofit {
        if (retrofit == null) {
            // The builder requires a base URL; NetService methods pass an absolute @Url on each
            // call, which replaces it.
            retrofit = Retrofit.Builder()
                .baseUrl("https://default-url/")
                //这里使用RxJava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //解析返回数据类型,String
                .addConverterFactory(ScalarsConverterFactory.create())
                //传入OKHttp3
                .client(okHttpClient).build()
        }
        return retrofit!!
    }

    /**
     * 设置不在这里在页面层设置
     */
    fun <T> getService(service: Class<T>): T {
        return initRetrofit().create(service)
    }
}
