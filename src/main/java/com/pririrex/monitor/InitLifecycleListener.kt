package com.pririrex.monitor

import com.pririrex.monitor.utils.AppLifecycleManager

/**
 * Registered by TanxMonitorManager.init: when the app goes to the background, the retry queue and
 * the recent success hashes are written to their files.
 */
internal class InitLifecycleListener : AppLifecycleManager.Listener {
    override fun onAppEnterBackground() {
        TanxMonitorManager.onAppEnterBackground()
    }
}
