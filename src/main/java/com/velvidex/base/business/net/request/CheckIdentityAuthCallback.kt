/*
 * Reports each outcome of the cert match request as a stat hit, timed from the start time given at
 * construction, then passes the result or error on to the wrapped callback unchanged.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * 实名认证回调
 */
class CheckIdentityAuthCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<RealNameAuthResult>
) : INetCallback<com.velvidex.base.business.net.bean.RealNameAuthResult> {

    override fun onSuccess(result: com.velvidex.base.business.net.bean.RealNameAuthResult) {
        MStatNew.hitHttpRequest("/bp-extra-service/cert/match", true, requestStartTime)
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        // The failure hit also carries code and message joined by a space, so code 401 with
        // message "denied" is logged as "401 denied".
        MStatNew.hitHttpRequest(
            "/bp-extra-service/cert/match",
            false,
            requestStartTime,
            "$code $errorInfo"
        )
        callback.onFailed(code, errorInfo)
    }
}
