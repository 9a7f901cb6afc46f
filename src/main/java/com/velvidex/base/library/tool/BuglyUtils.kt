package com.velvidex.base.library.tool

import com.tencent.bugly.crashreport.CrashReport

/**
 * Bugly for the app's own failures: a caught exception reported as Bugly's "catched" crash
 * (BaseSdk starts Bugly after the privacy consent).
 */
object BuglyUtils {
    @JvmStatic
    fun postCatchedException(e: Throwable) {
        CrashReport.postCatchedException(e)
    }
}
