/*
 * Hands a fixed success value, cast to G7Config, to an optional callback; a null callback does
 * nothing.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback

suspend fun deliverDefaultConfig(
        callBack: INetCallback<Any?>?,
) {
    callBack?.onSuccess(true as G7Config)
}
