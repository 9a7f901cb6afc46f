package com.velvidex.b.base.js.call

import com.velvidex.a.privacy.MCallBackResult

/**
 * JS openNativeView{ne://write_off}: a confirmed UnRegisterConfirmDialog cancels the account.
 */
class UnRegisterConfirmListener : MCallBackResult<Boolean> {
    override fun onResult(result: Boolean) {
        if (result) {
            JsCallNative.G1710.unRegist()
        }
    }
}
