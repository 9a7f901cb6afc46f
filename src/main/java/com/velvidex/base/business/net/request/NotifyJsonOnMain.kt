/*
 * Suspends the caller until the callback has run on the main dispatcher.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 切换到主线程，将结果解析为 JSONObject 后回调
 */
internal suspend fun notifyJsonOnMain(callback: INetCallback<JSONObject>?, dataResult: String) {
    withContext(Dispatchers.Main) {
        // A null callback skips parsing, and malformed JSON throws back to the suspended caller.
        callback?.onSuccess(JSONObject(dataResult))
    }
}
