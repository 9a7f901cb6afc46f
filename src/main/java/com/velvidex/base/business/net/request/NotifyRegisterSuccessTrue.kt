package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.net.base.INetCallback

internal fun notifyRegisterSuccessTrue(userRegisterCallback: INetCallback<UserRegister?>?) {
    // With a null callback the safe call skips this entirely, so no cast is attempted.
    userRegisterCallback?.onSuccess(true as UserRegister)
}
