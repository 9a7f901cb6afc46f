/*
 * Reports success to the callback with the constant value true.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

internal fun notifyTrue(callback: INetCallback<Any?>?) {
    callback?.onSuccess(true)
}
