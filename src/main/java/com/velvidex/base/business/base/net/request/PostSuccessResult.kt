/*
 * Forwards any result, null included, unchanged to the callback's success handler when a callback
 * is given.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

fun postSuccessResult(
    callback: INetCallback<Any?>?,
    result: Any?
) {
    callback?.onSuccess(result)
}
