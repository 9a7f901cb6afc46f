/*
 * Reports each real-name check outcome to MStatNew under "/real/name", with requestStartTime, a
 * success flag and, on failure, the code and message joined by a space, then forwards the same
 * result, code or message to the wrapped MCallbackNet.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class RealNameCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<RealNameShowCheck>,
) : INetCallback<RealNameShowCheck> {
    override fun onSuccess(result: RealNameShowCheck) {
        MStatNew.hitHttpRequest("/real/name", true, requestStartTime)
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/real/name", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
