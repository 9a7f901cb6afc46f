package com.velvidex.base.library.callback

/**
 * Told once when a started piece of work (an SDK init, a device id lookup) is complete.
 */
interface MCallBackProcess {
    fun onProcessComplete()
}
