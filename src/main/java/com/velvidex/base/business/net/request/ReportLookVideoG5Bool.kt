/*
 * Passes the constant true, cast to AdReward, to callback's onSuccess; a null callback does
 * nothing.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback

fun reportLookVideoG5Bool(callback: INetCallback<AdReward>?) {
    if (callback != null) {
        callback?.onSuccess(true as AdReward)
    }
}
