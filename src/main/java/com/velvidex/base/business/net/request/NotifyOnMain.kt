package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Switches to the main dispatcher and suspends until `onSuccess` returns. `JSONObject` throws
 * JSONException if `dataResult` is not valid JSON.
 */
internal suspend fun notifyOnMain(callback: INetCallback<Any?>?, dataResult: String) = withContext(
    Dispatchers.Main
) {
    // the parsed object is handed on as the callback's result
    callback?.onSuccess(JSONObject(dataResult))
}
