/*
 * Parses the data text as a JSONObject, casts it to G5Config, and passes it to onSuccess.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G5Config
import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

fun notifyG5Config(callback: INetCallback<Any?>?, dataResult: String) {
    callback?.onSuccess(JSONObject(dataResult) as G5Config)
}
