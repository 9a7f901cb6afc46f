package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

internal suspend fun logAndNotifyFailure(
    code: Int,
    message: String?,
    callback: INetCallback<*>?,
    url: String
) {
    // message may be null; a null is treated as an empty message for logging, stats and the
    // callback.
    val errorMsg = message ?: ""
    MLog.e("网络请求失败 errorCode=$code errorMsg=$errorMsg url=$url")
    MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errorMsg")
    callback?.onFailed(code, errorMsg)
}
