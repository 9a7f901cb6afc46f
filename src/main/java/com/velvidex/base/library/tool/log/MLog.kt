/*
 * Logging front end that prefixes tags with "MLog", writes to android.util.Log and keeps a bounded
 * in-memory list of recent entries. Output and caching both happen only while isLogEnable is true.
 * Its starting value is read once from the stored "key_debug_log_switch" flag, defaulting to
 * BaseApp.isDebug(). setLogEnable changes it only in memory.
 */
package com.velvidex.base.library.tool.log

import android.util.Log
import com.velvidex.base.business.base.BaseApp
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.MTime

object MLog {
    private const val TAG = "MLog"
    /**
     * Created on the first cached entry, so it stays null until something is logged while logging
     * is enabled.
     */
    private var debugLogListCache: ArrayList<LogCacheData>? = null
    private var isLogEnable: Boolean = MStore.getBoolean("key_debug_log_switch", BaseApp.isDebug())
    /**
     * The cache is trimmed only once the size exceeds this cap. At 201 entries, 2*200/3 = 133
     * (integer division) are dropped, leaving 68, and the new entry makes 69.
     */
    private var debugLogCacheSize = 200

    fun d(message: String) {
        d("", message)
    }

    fun e(message: String) {
        e("", message)
    }

    fun i(message: String) {
        i("", message)
    }

    fun w(message: String) {
        w("", message)
    }

    fun d(tag: String, message: String) {
        log(LogLevel.DEBUG, tag, message)
    }

    fun e(tag: String, message: String) {
        log(LogLevel.ERROR, tag, message)
    }

    fun i(tag: String, message: String) {
        log(LogLevel.INFO, tag, message)
    }

    fun w(tag: String, message: String) {
        log(LogLevel.WARN, tag, message)
    }

    /**
     * Synchronized because the lazy creation, trim and add must not interleave across threads
     * calling log.
     */
    @Synchronized
    private fun addLogToDebugCache(level: LogLevel, tag: String, message: String) {
        if (debugLogListCache == null) {
            debugLogListCache = arrayListOf()
        }
        debugLogListCache?.also {
            // 超出上限时丢弃最早的三分之二
            if (it.size > debugLogCacheSize) {
                val clearSize = 2 * debugLogCacheSize / 3
                it.subList(0, clearSize).clear()
            }
            it.add(LogCacheData(level, tag, message, MTime.getCurrentServerTimeFormated()))
        }
    }

    /**
     * A blank tag gives "MLog", and tag "Net" gives "MLog_Net". The cache keeps the raw tag, not
     * outTag.
     */
    private fun log(level: LogLevel, tag: String, message: String) {
        var outTag = TAG
        if (!tag.isBlank()) outTag += "_$tag"
        if (isLogEnable) {
            when (level) {
                LogLevel.INFO -> Log.i(outTag, message)
                LogLevel.WARN -> Log.w(outTag, message)
                LogLevel.DEBUG -> Log.d(outTag, message)
                LogLevel.ERROR -> Log.e(outTag, message)
            }
            addLogToDebugCache(level, tag, message)
        }
    }

    /**
     * Returns the cache list itself rather than a copy, or null if nothing has been cached yet.
     */
    fun getLogCacheData() = debugLogListCache


    fun isLogEnable() = isLogEnable

    fun setLogEnable(isLogEnable: Boolean) {
        this.isLogEnable = isLogEnable
    }

    enum class LogLevel {
        DEBUG, INFO, WARN, ERROR
    }
}
