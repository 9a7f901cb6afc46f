/*
 * Passes the Boolean true, cast to RealNameAuthResult, to the callback's onSuccess; a null
 * callback skips the cast and the call.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback

private fun deliverRealNameAuthTrue(callback: INetCallback<RealNameAuthResult>?) {
    callback?.onSuccess(true as RealNameAuthResult)
}
