/*
 * Delivers the raw string, cast to RealNameShowCheck, to the callback's success path whenever a
 * callback is given.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.net.base.INetCallback

internal fun deliverRealNameString(callback: INetCallback<RealNameShowCheck?>?, dataResult: String?) {
    callback?.onSuccess(dataResult as RealNameShowCheck)
}
