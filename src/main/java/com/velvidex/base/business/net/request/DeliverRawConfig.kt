/*
 * Hands the nullable raw string, cast to G7Config, to an optional callback without leaving the
 * caller's coroutine context.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback

suspend fun deliverRawConfig(
        callBack: INetCallback<Any?>?,
        dataResult: String?,
) {
    callBack?.onSuccess(dataResult as G7Config)
}
