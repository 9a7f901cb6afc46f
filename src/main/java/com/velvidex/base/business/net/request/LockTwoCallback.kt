/*
 * Wraps an MCallbackNet so that each response to the /safe/adrd/lc request is first reported to
 * MStatNew with a success flag and the given start time, then forwarded unchanged to the wrapped
 * callback. A success reports the result's locked value as text.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.LockTwo
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class LockTwoCallback constructor(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<LockTwo>
) : INetCallback<LockTwo> {

    override fun onSuccess(result: LockTwo) {
        MStatNew.hitHttpRequest("/safe/adrd/lc", true, requestStartTime, result.locked.toString())
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        // Failure detail joins code and message with a space, e.g. "500 timeout".
        MStatNew.hitHttpRequest(
            "/safe/adrd/lc",
            false,
            requestStartTime,
            "$code $errorInfo"
        )
        callback.onFailed(code, errorInfo)
    }
}
