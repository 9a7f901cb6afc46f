/*
 * Parses the given string into a JSONObject and hands it, cast to RealNameShowCheck, to the
 * callback's success path on the main dispatcher.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun deliverRealNameOnMain(callback: INetCallback<RealNameShowCheck?>?, dataResult: String) {
    // The caller stays suspended until the callback returns; malformed JSON throws JSONException
    // out to the caller.
    withContext(Dispatchers.Main) {
        callback?.onSuccess(JSONObject(dataResult) as RealNameShowCheck)
    }
}
