/*
 * Parses the response text as a JSON object and hands it to the callback on the main dispatcher.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun postSuccessOnMain(callback: INetCallback<Any?>?, dataResult: String) {
    withContext(Dispatchers.Main) {
        // With a null callback the text is never parsed; text that is not a JSON object throws
        // JSONException inside the main-thread block.
        callback?.onSuccess(JSONObject(dataResult))
    }
}
