/*
 * Wraps an MCallbackNet for the random-video request so that each outcome is first recorded
 * through MStatNew.hitHttpRequest, with a success flag and requestStartTime, and then passed on
 * unchanged.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.ClipVideoData
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class ClipDataCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<ClipVideoData>
) : INetCallback<ClipVideoData> {

    override fun onSuccess(data: ClipVideoData) {
        // The stat is recorded before the caller's callback runs, so it is counted even if that
        // callback throws.
        MStatNew.hitHttpRequest("videoMaterial/getRandomVideo", true, requestStartTime)
        callback.onSuccess(data)
    }

    override fun onFailed(errorCode: Int, errorMsg: String) {
        MStatNew.hitHttpRequest("videoMaterial/getRandomVideo", false, requestStartTime)
        callback.onFailed(errorCode, errorMsg)
    }


}
