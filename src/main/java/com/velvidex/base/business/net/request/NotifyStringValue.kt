package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * With a null callback the safe call skips the argument, so nothing is passed on.
 */
internal fun notifyStringValue(callback: INetCallback<Any?>?, dataResult: String?) {
    callback?.onSuccess(dataResult)
}
