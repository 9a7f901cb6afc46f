/*
 * Records one MStatNew hit for the bind-or-login endpoint, measured from requestStartTime, then
 * forwards the same result or error unchanged to the optional MCallbackNet; a null callback means
 * only the hit is recorded.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew
import kotlin.text.isBlank

class BindWechatCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<BindWechat>?
) : INetCallback<BindWechat> {

    override fun onSuccess(result: BindWechat) {
        // A blank accessKey is recorded as a failed hit, but the result still goes to the caller's
        // onSuccess below.
        if (result.accessKey.isBlank()) {
            MStatNew.hitHttpRequest("/bp/user/bindOrLoginByWechat", false, requestStartTime, "绑定微信失败 accessKey空")
        } else {
            MStatNew.hitHttpRequest("/bp/user/bindOrLoginByWechat", true, requestStartTime)
        }
        callback?.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/bp/user/bindOrLoginByWechat", false, requestStartTime, "$code $errorInfo")
        callback?.onFailed(code, errorInfo)
    }
}
