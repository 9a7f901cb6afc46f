package com.velvidex.base.business.net.request

import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * Records the /ad/lookVideo request stat and hands the result on.
 */
class ReportLookVideoCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<Boolean>
) : INetCallback<Boolean> {

    override fun onSuccess(result: Boolean) {
        MStatNew.hitHttpRequest("/ad/lookVideo", true, requestStartTime)
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/ad/lookVideo", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
