/*
 * Parses a JSON string and hands it, cast to G7Config, to an optional callback on the main
 * dispatcher.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun deliverParsedConfig(
        callBack: INetCallback<Any?>?,
        dataResult: String,
) {
    withContext(Dispatchers.Main) {
        // With a null callback the safe call skips its argument, so the string is never parsed.
        callBack?.onSuccess(JSONObject(dataResult) as G7Config)
    }
}
