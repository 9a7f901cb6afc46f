/*
 * Reports success to the callback with the constant Boolean true.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * 回调true
 */
fun deliverTrue(callback: INetCallback<Any?>?) {
    callback?.onSuccess(true)
}
