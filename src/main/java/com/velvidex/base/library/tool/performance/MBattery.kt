/*
 * Holds the last known battery level as a percentage, and whether power is plugged in, both read
 * from ACTION_BATTERY_CHANGED intents. registerReceiver must run before the values mean anything.
 * It reads the intent it gets back at once, and the receiver keeps both fields current afterwards.
 */
package com.velvidex.base.library.tool.performance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Keeps the battery level and charging state from the system's sticky battery broadcast; the
 * performance report (MAppPerformance) sends them.
 */
object MBattery {
    /**
     * -1 means unknown, either before registration or when an intent carries no valid level or
     * scale.
     */
    var level = -1
        private set
    var isCharging = false
        private set

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            update(intent)
        }
    }

    private fun update(intent: Intent) {
        val raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Scaled to 0..100 with integer division. For example, raw 150 with scale 200 gives 75.
        level = if (raw < 0 || scale <= 0) -1 else raw * 100 / scale
        // Any nonzero plug type counts as charging.
        isCharging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
    }

    fun registerReceiver(context: Context) {
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { update(it) }
    }
}
