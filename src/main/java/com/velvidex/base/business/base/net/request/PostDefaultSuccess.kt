/*
 * Reports success by passing the payload text, parsed as a JSONObject, to the callback.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

fun postDefaultSuccess(callBack: INetCallback<Any?>?, dataResult: String) {
    callBack?.onSuccess(JSONObject(dataResult))
}
