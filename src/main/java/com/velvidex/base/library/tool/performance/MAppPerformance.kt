package com.velvidex.base.library.tool.performance

import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * App performance report: memory and storage (MMemory) and battery (MBattery), sent as one
 * "uploadAppPerformance" stat, off the main thread.
 */
object MAppPerformance {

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
