package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * Records the /look/ad/video request stat and hands the reward on.
 */
class ReportLookVideoG5Callback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<AdReward>
) : INetCallback<AdReward> {

    override fun onSuccess(result: AdReward) {
        MStatNew.hitHttpRequest("/look/ad/video", true, requestStartTime)
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/look/ad/video", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
