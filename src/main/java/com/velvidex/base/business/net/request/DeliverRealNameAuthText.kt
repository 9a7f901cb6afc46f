/*
 * Casts the string to RealNameAuthResult and passes it to onSuccess; the whole call is skipped
 * when the callback is null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback

private fun deliverRealNameAuthText(
    callback: INetCallback<RealNameAuthResult>?,
    dataResult: String?
) {
    callback?.onSuccess(dataResult as RealNameAuthResult)
}
