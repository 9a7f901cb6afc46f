/*
 * Passes any result object unchanged to the callback's success method, on the caller's thread.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * 对象回调
 */
fun <T> deliverResult(
    callback: INetCallback<Any?>?,
    result: T
) {
    callback?.onSuccess(result)
}
