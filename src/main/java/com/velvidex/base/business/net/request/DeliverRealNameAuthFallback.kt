/*
 * Hands the text result, cast to RealNameAuthResult, to the callback's onSuccess; a null callback
 * skips both the cast and the call.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback

private fun deliverRealNameAuthFallback(
    callback: INetCallback<RealNameAuthResult>?,
    dataResult: String?
) {
    callback?.onSuccess(dataResult as RealNameAuthResult)
}
