/*
 * Passes a fixed true value, cast to RealNameShowCheck, to the callback's success path.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.net.base.INetCallback

internal fun deliverRealNameFlag(callback: INetCallback<RealNameShowCheck?>?) {
    callback?.onSuccess(true as RealNameShowCheck)
}
