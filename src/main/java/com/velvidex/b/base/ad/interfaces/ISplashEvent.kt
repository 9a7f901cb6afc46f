package com.velvidex.b.base.ad.interfaces

/**
 * What a splash ad tells the screen showing it: it is done (closed, skipped, timed out) or clicked.
 */
interface ISplashEvent {
    fun dismiss()

    fun click()
}
