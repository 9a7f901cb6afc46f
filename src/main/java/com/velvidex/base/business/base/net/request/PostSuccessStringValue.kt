/*
 * Delivers the response string as is, without switching threads; its body matches
 * postSuccessString.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

fun postSuccessStringValue(
    callback: INetCallback<Any?>?,
    dataResult: String
) {
    callback?.onSuccess(dataResult)
}
