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
    // message must be non-null; a null throws NullPointerException before any logging, stats or
    // callback run.
    val errorMsg = message!!
    MLog.e("网络请求失败 errorCode=$code errorMsg=$errorMsg url=$url")
    MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$errorMsg")
    callback?.onFailed(code, errorMsg)
}
