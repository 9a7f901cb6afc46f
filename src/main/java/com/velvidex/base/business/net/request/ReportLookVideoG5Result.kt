/*
 * Hands result to callback's onSuccess, returning its Unit, or null when callback is null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

public fun reportLookVideoG5Result(callback: INetCallback<Any?>?, result: Any?): Unit? {
    return callback?.onSuccess(result)
}
