package com.velvidex.base.library.tool

import android.os.SystemClock
import com.velvidex.base.library.tool.stat.MStatNew
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Time helpers: a monotonic clock for durations and the server's clock, which the /sf/adfg
 * reply's X-Server-Timestamp header (TimeInterceptor) sets as an offset from the phone's clock.
 */
object MTime {

    // Server time minus phone time, in ms; 0 until the server's time is known
    private var timeInterval = 0L

    val elapsedRealtime: Long
        @JvmName("elapsedRealtimeValue")
        get() = SystemClock.elapsedRealtime()

    fun getElapsedRealtime(): Long = SystemClock.elapsedRealtime()

    val currentServerTimeMillis: Long
        get() = System.currentTimeMillis() + timeInterval

    fun getTimeInterval(): Long = timeInterval

    fun synchronizedServerTime(serverTime: Long) {
        val phoneTime = System.currentTimeMillis()
        timeInterval = serverTime - phoneTime
        MStatNew.hitSyncSeverTime(serverTime, phoneTime, timeInterval)
    }

    fun getFormatedTime(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(Date(time))
    }

    fun getCurrentServerTimeFormated(): String = getFormatedTime(currentServerTimeMillis)

    fun getCurrentDate(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(currentServerTimeMillis))
    }
}
