/*
 * Reports app usage in one-minute steps from an IO coroutine that loops until cancelled, counting
 * a minute only while BaseApp marks the app as foreground.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.stat.MStatOld
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object MAppUseTimeUtils {


    fun reportAppUseTimePeriodic() {

        // Each call makes its own scope, so calling twice runs two reporting loops.
        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch {
            while (isActive) {
                // 只有在应用处于前台时，才上报应用使用时长
                if (BaseApp.isAppForeground) {
                    MStatOld.appUseTime(60 * 1000L);
                }
                // 等待60秒
                delay(60 * 1000L)
            }
        }
    }

}
