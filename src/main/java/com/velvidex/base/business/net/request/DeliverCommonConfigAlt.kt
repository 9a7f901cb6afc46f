/*
 * Same delivery as deliverCommonConfig: the cast and onSuccess are evaluated only when callBack is
 * non-null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback

suspend fun deliverCommonConfigAlt(callBack: INetCallback<G1Config>?, dataResult: String?
    ) {
        (callBack?.onSuccess(
            dataResult as G1Config
        ))
    }
