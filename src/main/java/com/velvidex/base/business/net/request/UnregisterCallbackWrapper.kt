/*
 * Wraps an MCallbackNet so each success or failure of the /bp/user/cancelUser request is first
 * counted by MStatNew.hitHttpRequest with the stored start time, and only then forwarded
 * unchanged.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * 账户注销回调包装类
 *
 * 功能：
 * 包装注销请求的成功/失败回调，统一处理统计日志
 *
 * @param requestStartTime 请求开始时间
 * @param callback 原始回调
 */
class UnregisterCallbackWrapper(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<UnregisterResult>
) : INetCallback<UnregisterResult> {

    override fun onSuccess(result: UnregisterResult) {
        // 记录请求成功统计
        MStatNew.hitHttpRequest("/bp/user/cancelUser", true, requestStartTime)

        // 调用原始成功回调
        callback.onSuccess(result)
    }

    /**
     * The stat's extra text joins code and message with a space, so code 500 with message
     * "timeout" is recorded as "500 timeout", while the wrapped callback gets the two values
     * separately.
     */
    override fun onFailed(code: Int, errorInfo: String) {
        // 记录请求失败统计
        MStatNew.hitHttpRequest(
            "/bp/user/cancelUser",
            false,
            requestStartTime,
            "$code $errorInfo"
        )

        // 调用原始失败回调
        callback.onFailed(code, errorInfo)
    }
}
