package com.velvidex.base.library.tool.performance

import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * App performance report: memory and storage (MMemory) and battery (MBattery), sent as one
 * "uploadAppPerformance" stat, off the main thread: once (reportImmediately) or every
 * PERIOD_MS while the process lives (reportPeriodic, started once by the game page).
 */
object MAppPerformance {
    private const val PERIOD_MS = 5 * 60 * 1000L
    private var periodic: Job? = null

    fun reportPeriodic() {
        if (periodic?.isActive == true) return
        periodic = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                delay(PERIOD_MS)
                reportImmediately()
            }
        }
    }

    fun reportImmediately() {
        CoroutineScope(Dispatchers.IO).launch {
            val json = JSONObject()
            json.put("totalPss", MMemory.getAppTotalPssMemory())
            json.put("javaHeap", MMemory.getJavaHeapMemoryUsage())
            json.put("dataAndCache", MMemory.getDataAndCacheSize())
            json.put("installPackage", MMemory.getInstallPackageSize())
            json.put("batteryLevel", MBattery.level)
            json.put("batteryCharging", MBattery.isCharging)
            MStatNew.uploadAppPerformance(json.toString())
        }
    }
}
