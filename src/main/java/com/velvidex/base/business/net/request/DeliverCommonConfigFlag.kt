/*
 * Calls callBack.onSuccess with the Boolean true cast to G1Config; nothing runs when callBack is
 * null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback

suspend fun deliverCommonConfigFlag(callBack: INetCallback<G1Config>?
) {
    (callBack?.onSuccess(
        true as G1Config
    ))
}
