package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Switches to the main thread and delivers the response, parsed as a JSON object, to [callback].
 */
suspend fun reportLookVideoG5OnMain(callback: INetCallback<AdReward>?, dataResult: String) {
    // The callback always runs on the main thread, even though the caller suspends from an IO
    // coroutine.
    withContext(Dispatchers.Main) {
        // With a null callback, the main-thread switch still happens but nothing is delivered.
        if (callback != null) {
            callback?.onSuccess(JSONObject(dataResult) as AdReward)
        }
    }
}
