package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

internal fun notifyRegisterSuccessTrue(userRegisterCallback: INetCallback<Boolean>?) {
    // With a null callback the safe call skips this entirely.
    userRegisterCallback?.onSuccess(true)
}
