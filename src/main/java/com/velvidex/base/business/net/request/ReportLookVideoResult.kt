/*
 * Parses dataResult as a JSON object and passes it to onSuccess; with a null callback the text is
 * never parsed.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

fun reportLookVideoResult(callback: INetCallback<JSONObject>?, dataResult: String) {
    callback?.onSuccess(JSONObject(dataResult))
}
