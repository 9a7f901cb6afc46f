/*
 * Casts the nullable string dataResult to AdReward and passes it to callback's onSuccess; a null
 * callback skips everything.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback

fun reportLookVideoG5Value(callback: INetCallback<AdReward>?, dataResult: String?) {
    if (callback != null) {
        callback?.onSuccess(dataResult as AdReward)
    }
}
