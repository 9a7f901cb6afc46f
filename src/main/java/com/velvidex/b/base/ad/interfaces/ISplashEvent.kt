package com.velvidex.b.base.ad.interfaces

/**
 * What a shown splash ad tells the page that hosts it: it is done (time over, skipped, failed) or
 * it was clicked.
 */
interface ISplashEvent {
    fun dismiss()

    fun click()
}
