package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Builds the JSONObject on the main dispatcher. Text that is not a JSON object throws there,
 * before the callback runs.
 */
private suspend fun checkIdentityAuthOnMain(
    callback: INetCallback<RealNameAuthResult>?,
    dataResult: String?
) = withContext(Dispatchers.Main) {
    callback?.onSuccess(JSONObject(dataResult) as RealNameAuthResult)
}
