/*
 * Passes a ready result to onSuccess, doing nothing when the callback is null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

internal fun <T> notifyResult(callback: INetCallback<T>?, result: T) {
    callback?.onSuccess(result)
}
