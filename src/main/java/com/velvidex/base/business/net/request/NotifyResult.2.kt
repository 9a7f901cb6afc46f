package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * Passes `result` through unchanged, including null, and does nothing if the callback is null.
 */
internal fun notifyResult(callback: INetCallback<Any?>?, result: Any?) {
    callback?.onSuccess(result)
}
