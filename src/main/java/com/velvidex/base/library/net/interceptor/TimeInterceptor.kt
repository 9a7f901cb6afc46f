/*
 * Passes each request through and reports non-OK HTTP codes to the log and statistics. For OK
 * responses from URLs containing the matched path, it feeds the X-Server-Timestamp header into
 * MTime's server-clock sync.
 */
package com.velvidex.base.library.net.interceptor

import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 同步服务器时间
 */

class TimeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (!NetCode.isNetOk(response.code)) {
            MLog.e("网络请求失败 code=${response.code}")
            MStatNew.hitHttpParseError(request.url.toString(), "code=${response.code}")
            return response
        }

        val headerValue = response.header("X-Server-Timestamp")

        if (headerValue != null && response.request.url.toString().contains("/sf/adfg")) {
            // toLong throws on a non-numeric header, ending intercept with that exception.
            MTime.synchronizedServerTime(headerValue.toLong())
        }

        return response
    }

}
