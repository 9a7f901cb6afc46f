/*
 * Wraps an MCallbackNet of CommonConfig so it can receive G5Config responses. Success converts the
 * result with convert2CommonConfig and failure forwards its code and text. Both first record an
 * "/app/common" hit with the elapsed time since requestStartTime.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.business.net.bean.group.G5Config
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * 常规配置拉取回调 - G5
 */
internal class CommonConfigG5Callback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<CommonConfig>
) : INetCallback<G5Config> {

    override fun onSuccess(result: G5Config) {
        MStatNew.hitHttpRequest("/app/common", true, requestStartTime)
        callback.onSuccess(result.convert2CommonConfig())
    }

    override fun onFailed(code: Int, errorInfo: String) {
        // For example, code 404 with errorInfo "not found" is logged as "404 not found".
        val errorMsg = code.toString() + " " + errorInfo
        MStatNew.hitHttpRequest("/app/common", false, requestStartTime, errorMsg)
        callback.onFailed(code, errorInfo)
    }
}
