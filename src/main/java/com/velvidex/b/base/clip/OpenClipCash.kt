package com.velvidex.b.base.clip

/**
 * A tap on a payout banner of ClipNotification: receives the whole payout history as a JSON array
 * of {"time","money"}.
 */
interface OpenClipCash {
    fun onClickOpen(json: String)
}
