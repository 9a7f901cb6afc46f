package com.velvidex.base.library.tool

import android.os.SystemClock

/**
 * Guard against repeated taps: true when the previous tap was less than the interval ago.
 */
object DoubleClick {
    private var lastClickTime = 0L

    fun doubleClick(): Boolean = doubleClick(500)

    fun doubleClick(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val repeated = now - lastClickTime < interval
        if (!repeated) lastClickTime = now
        return repeated
    }
}
