/*
 * Records each register outcome to MStatNew with the request start time, then hands it unchanged
 * to the wrapped MCallbackNet.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

internal class RegisterCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<UserRegister>
) : INetCallback<UserRegister> {

    override fun onSuccess(data: UserRegister) {
        // A null accessKey makes this false, so it is logged as success with "emptyKey"; only a
        // blank non-null key logs failure. The data is forwarded either way.
        if (data.accessKey?.isBlank() == true) {
            MStatNew.hitHttpRequest("/bp/user/register", false, requestStartTime, "临时身份注册失败 accessKey空 ")
        } else {
            MStatNew.hitHttpRequest("/bp/user/register", true, requestStartTime, data.accessKey ?: "emptyKey")
        }
        callback.onSuccess(data)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/bp/user/register", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
