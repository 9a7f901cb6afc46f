/*
 * Reports success with a constant true instead of response data; a null callback makes it a no-op.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

fun postSuccessBoolean(callback: INetCallback<Any?>?) {
    callback?.onSuccess(true)
}
