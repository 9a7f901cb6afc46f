/*
 * Parses a JSON string and hands the result, cast to G10Config, to an optional callback's
 * onSuccess.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G10Config
import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

/**
 * 结果转 JSONObject 后回调成功
 */
suspend fun sendG10ConfigSuccess(
    callBack: INetCallback<Any?>?,
    dataResult: String,
) {
    // If callBack is null, the parse is skipped too; malformed dataResult makes JSONObject throw
    // JSONException.
    callBack?.onSuccess(JSONObject(dataResult) as G10Config)
}
