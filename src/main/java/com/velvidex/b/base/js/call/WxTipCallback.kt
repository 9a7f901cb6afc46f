package com.velvidex.b.base.js.call

import com.velvidex.b.base.clip.OpenClipCash

/**
 * JS fakeWithdraw: a tap on a payout banner opens the cash list with the payout history.
 */
class WxTipCallback : OpenClipCash {
    override fun onClickOpen(json: String) {
        JsCallNative.Clip.openCashList(json)
    }
}
