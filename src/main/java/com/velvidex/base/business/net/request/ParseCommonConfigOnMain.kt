package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun parseCommonConfigOnMain(
    callBack: INetCallback<G1Config>?,
    dataResult: String
) {
    // JSON parsing and onSuccess both run on Main, so malformed dataResult throws there.
    withContext(Dispatchers.Main) {
        (callBack?.onSuccess(
            JSONObject(dataResult) as G1Config
        ))
    }
}
