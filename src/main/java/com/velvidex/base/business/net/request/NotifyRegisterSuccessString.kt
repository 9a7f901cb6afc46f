package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.net.base.INetCallback

internal fun notifyRegisterSuccessString(
    userRegisterCallback: INetCallback<UserRegister?>?,
    dataResult: String
) {
    // With a null callback the safe call skips this entirely, so dataResult is never parsed.
    userRegisterCallback?.onSuccess(Gson().fromJson(dataResult, UserRegister::class.java))
}
