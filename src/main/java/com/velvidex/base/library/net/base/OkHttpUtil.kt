/*
 * Holds one shared OkHttpClient with fixed timeouts, four application interceptors and an 8 MiB
 * disk cache. The cache is set up in the constructor. The client is built on the first
 * initHttpClient call and reused afterwards, and RetrofitUtil relies on this to hand that same
 * client to Retrofit.
 */
package com.velvidex.base.library.net.base

import com.velvidex.base.library.net.interceptor.HeadInterceptor
import com.velvidex.base.library.net.interceptor.PLogInterceptor
import com.velvidex.base.library.net.interceptor.RetryInterceptor
import com.velvidex.base.library.net.interceptor.TimeInterceptor

import logging.LogInterceptor

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * okHttp配置
 */
class OkHttpUtil private constructor() {
    companion object {
        val mInstance: OkHttpUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OkHttpUtil() }
    }

    //okhttp
    private var okHttpClient: OkHttpClient? = null
    private val okHttpLog: PLogInterceptor by lazy {
        PLogInterceptor()
    }

    //连接超时时间
    private val connectionTime = 10L

    //写入超时时间
    private val writeTime = 10L

    //读取超时时间
    private val readTime = 30L

    /**
     * Placed under the temporary directory, which the platform points at the app cache directory.
     */
    private val cacheFile: File = File(System.getProperty("java.io.tmpdir"), "okhttp3-cache-file")
    private val maxSize = 1024 * 1024 * 8L
    private val cache: Cache

    /**
     * Runs after the property initializers above, so cacheFile and maxSize are already set when
     * the Cache is created.
     */
    init {
        // mkdirs creates every missing path level; its result is ignored.
        if (!cacheFile.exists()) cacheFile.mkdirs()
        cache = Cache(cacheFile, maxSize)
    }

    fun initHttpClient(): OkHttpClient {
        if (okHttpClient == null) {
            // Application interceptors run in the order added, so the retry interceptor is
            // outermost and sees each request before the logging, header and time interceptors do.
            okHttpClient = OkHttpClient.Builder().apply {
                // 连接超时时间
                connectTimeout(connectionTime, TimeUnit.SECONDS)
                // 读取超时时间
                readTimeout(readTime, TimeUnit.SECONDS)
                // 写入超时时间
                writeTimeout(writeTime, TimeUnit.SECONDS)
                //失败重试机制
                addInterceptor(RetryInterceptor(3, 2000L))
                //OkHttp服务器日志
                addInterceptor(LogInterceptor(okHttpLog))
                //请求HEAD
                addInterceptor(HeadInterceptor())
                //请求time
                addInterceptor(TimeInterceptor())
                //http网络请求缓存机制
                cache(cache)
            }.build()
        }
        return okHttpClient!!
    }
}
