/*
 * Reports each outcome of the saveRegisterId request to MStatNew, tagged with the endpoint path
 * and requestStartTime, and then forwards it to the typed callback. Success is reduced to true,
 * and failures pass on their code and message unchanged.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class MNetSaveRegisterIdCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<Boolean>
) : INetCallback<Any?> {
    override fun onSuccess(result: Any?) {
        MStatNew.hitHttpRequest("/push/message/saveRegisterId", true, requestStartTime)
        callback.onSuccess(true)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/push/message/saveRegisterId", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
