package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * With a null callback the safe call skips the argument, so it is never evaluated.
 */
internal fun notifyString(callback: INetCallback<Any?>?, dataResult: String?) {
    callback?.onSuccess(dataResult)
}
