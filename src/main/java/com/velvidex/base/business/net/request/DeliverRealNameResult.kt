/*
 * Passes any result unchanged to the callback's success path, skipping a null callback.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

internal fun deliverRealNameResult(callback: INetCallback<Any?>?, result: Any?) {
    callback?.onSuccess(result)
}
