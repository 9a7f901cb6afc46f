/*
 * Delivers a fixed success value, and ignores a null callback.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * 以 true 作为结果回调
 */
internal fun notifyJsonTrue(callback: INetCallback<Boolean>?) {
    callback?.onSuccess(true)
}
