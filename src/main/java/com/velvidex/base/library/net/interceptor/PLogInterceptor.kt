/*
 * Forwards each HTTP log line from LogInterceptor to MLog at info level under the tag HttpRequest.
 */
package com.velvidex.base.library.net.interceptor

import com.velvidex.base.library.tool.log.MLog

import logging.LogInterceptor

/**
 * 网络请求日志打印
 */
class PLogInterceptor : LogInterceptor.Logger {
    override fun log(message: String?) {
        MLog.i("HttpRequest", "${message}")
    }
}
