package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun parseCommonConfigOnMain(
    callBack: INetCallback<G1Config>?,
    dataResult: String
) {
    // Gson parsing and onSuccess both run on Main, so malformed dataResult throws there.
    withContext(Dispatchers.Main) {
        (callBack?.onSuccess(
            Gson().fromJson(dataResult, G1Config::class.java)
        ))
    }
}
