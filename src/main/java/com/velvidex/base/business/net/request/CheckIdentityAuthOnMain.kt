package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Parses the result with Gson on the main dispatcher. Text that is not JSON throws there, before
 * the callback runs.
 */
private suspend fun checkIdentityAuthOnMain(
    callback: INetCallback<RealNameAuthResult>?,
    dataResult: String?
) = withContext(Dispatchers.Main) {
    callback?.onSuccess(Gson().fromJson(dataResult, RealNameAuthResult::class.java))
}
