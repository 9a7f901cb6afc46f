/*
 * Hands unregister results to a nullable INetCallback<Any>; each helper does nothing when the
 * callback is null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Result delivery steps used when parsing the unregister response
suspend fun deliverUnregisterResultOnMain(callback: INetCallback<Any>?, dataResult: String) {
    // The JSONObject is built on Main, so invalid JSON throws JSONException to the calling
    // coroutine.
    withContext(Dispatchers.Main) {
        callback?.onSuccess(JSONObject(dataResult))
    }
}

/**
 * A null result is delivered as an empty string, so onSuccess never receives null.
 */
inline fun deliverDataResult(callback: INetCallback<Any>?, dataResult: String?) {
    callback?.onSuccess(dataResult ?: "")
}

inline fun deliverTrue(callback: INetCallback<Any>?) {
    callback?.onSuccess(true)
}

inline fun deliverStringResult(callback: INetCallback<Any>?, dataResult: String?) {
    callback?.onSuccess(dataResult ?: "")
}

inline fun deliverResult(callback: INetCallback<Any>?, result: Any) {
    callback?.onSuccess(result)
}
