package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

suspend fun deliverResult(
        callBack: INetCallback<Any?>?,
        result: Any?,
) {
    // The result is forwarded without any cast or thread switch, and it may be null. A null
    // callBack makes this call a no-op.
    callBack?.onSuccess(result)
}
