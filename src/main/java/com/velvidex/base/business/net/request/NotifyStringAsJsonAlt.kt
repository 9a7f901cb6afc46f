/*
 * Delivers parsed JSON to onSuccess and rejects a null text explicitly.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

/**
 * 将 String 形式的结果解析为 JSONObject 后回调
 */
internal fun notifyStringAsJsonAlt(callback: INetCallback<JSONObject>?, dataResult: String?) {
    // With a null callback nothing runs; otherwise a null text throws NullPointerException before
    // parsing.
    callback?.onSuccess(JSONObject(dataResult!!))
}
