/*
 * Parses the response text as a JSONObject and hands it to the callback's success handler.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

/**
 * 将返回数据转换为 JSONObject 后回调成功
 */
suspend fun notifySuccess(callBack: INetCallback<Any?>?, dataResult: String) {
    // With a null callback nothing is parsed; malformed JSON throws JSONException before onSuccess
    // runs.
    callBack?.onSuccess(JSONObject(dataResult))
}
