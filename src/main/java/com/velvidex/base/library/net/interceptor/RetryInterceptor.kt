/*
 * Retries a failing request a fixed number of times with a pause between attempts. It then repeats
 * the same retry round once for each alternate host suffix in NetHost. doRequest runs one round
 * and returns the first successful or 401 response, or null. intercept gives up at once with an
 * IOException when no network is reported. Switching suffix writes NetHost.currentHostSuffix,
 * which every later request shares.
 */
package com.velvidex.base.library.net.interceptor

import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.MTool
import com.velvidex.base.library.tool.log.MLog

import java.io.IOException
import java.net.SocketException

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 自动重试
 */
class RetryInterceptor(private val maxRetries: Int, private val retryInterval: Long) :
    Interceptor {
    private val logTag = "RetryInterceptor"

    /**
     * With maxRetries 3 and retryInterval 500, there are at most three calls, and each failure is
     * followed by a 500 ms pause, since retryCount never exceeds maxRetries after the increment.
     * With maxRetries 0 or less, nothing is sent and null comes back.
     */
    private fun doRequest(chain: Interceptor.Chain, request: Request): Response? {
        var retryCount = 0
        while (retryCount < maxRetries) {
            try {
                MLog.d(logTag, "第 ${retryCount + 1} 次请求：" + request.url)
                val response = chain.proceed(request)
                if (response.isSuccessful) {
                    return response
                } else if (response.code == 401) {
                    return response
                }
                // 释放失败的响应，否则无法再次发起请求
                response.close()
            } catch (e: SocketException) {
                // The toast only follows a socket error on the final attempt.
                if (retryCount == maxRetries - 1) {
                    MToast.show("网络连接异常")
                }
                MLog.e(logTag, "请求失败：" + e)
            } catch (e: Exception) {
                MLog.e(logTag, "请求失败：" + e)
            }
            retryCount++
            if (retryCount <= maxRetries) {
                Thread.sleep(retryInterval)
            }
        }
        return null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!MTool.isNetworkAvailable()) {
            MToast.show("当前网络不可用，请检查您的网络状态")
            throw IOException("网络不可用")
        }
        var request = chain.request()
        val response = doRequest(chain, request)
        if (response?.isSuccessful == true) {
            return response
        } else if (response?.code == 401) {
            return response
        }
        if (NetHost.needChangeHostSuffixRetry()) {
            for (hostSuffix in NetHost.hostSuffixList) {
                MLog.d(
                    logTag,
                    "更换域名重新请求：" + NetHost.currentHostSuffix + " --> " + hostSuffix
                )
                val newUrl =
                    request.url.toString().replace(NetHost.currentHostSuffix, hostSuffix, false)
                NetHost.currentHostSuffix = hostSuffix
                request = chain.request().newBuilder().url(newUrl)
                    .cacheControl(CacheControl.FORCE_NETWORK).build()
                val newResponse = doRequest(chain, request)
                if (newResponse?.isSuccessful == true || newResponse?.code == 401) {
                    return newResponse
                }
            }
        }
        throw IOException("请求失败，已达到最大重试次数")
    }
}
