/*
 * Hands the raw response string to the callback's success handler unparsed, without switching
 * threads.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

fun postSuccessString(
    callback: INetCallback<Any?>?,
    dataResult: String
) {
    callback?.onSuccess(dataResult)
}
