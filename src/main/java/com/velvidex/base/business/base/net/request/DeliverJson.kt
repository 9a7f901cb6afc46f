/*
 * Builds an org.json JSONObject from the response text on the main dispatcher and passes it to the
 * callback as success.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * json数据回调
 */
suspend fun deliverJson(
    callback: INetCallback<Any?>?,
    dataResult: String
) = withContext(Dispatchers.Main) {
    callback?.onSuccess(JSONObject(dataResult))
}
