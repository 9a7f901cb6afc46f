/*
 * Hands result unchanged to callBack.onSuccess in the caller's coroutine context; a null callBack
 * does nothing.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

suspend fun <T> deliverResult(
    callBack: INetCallback<T>?,
    result: T
) {
    (callBack?.onSuccess(result))
}
