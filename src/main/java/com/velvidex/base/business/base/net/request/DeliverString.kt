/*
 * Passes the raw response string straight to the callback's success method.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * 字符串回调
 */
fun deliverString(callback: INetCallback<Any?>?, dataResult: String) {
    callback?.onSuccess(dataResult)
}
