/*
 * Passes the plain-text response unchanged to the callback's success method, without parsing.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * 纯文本数据回调
 */
fun deliverText(
    callback: INetCallback<Any?>?,
    dataResult: String
) {
    callback?.onSuccess(dataResult)
}
