package com.velvidex.base.business.enter.before

import android.app.Activity
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * Reports whether USB debugging (adb) and the developer options are on when the launcher opens,
 * and again whenever the adb setting changes while it is open (reportAdbMode stats).
 */
object CheckAbdMode {

    private var observer: ContentObserver? = null

    fun initCheckAdb(activity: Activity) {
        report(activity, "init")
        val app = activity.applicationContext
        observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                report(app, "change")
            }
        }.also {
            activity.contentResolver.registerContentObserver(Settings.Global.getUriFor(Settings.Global.ADB_ENABLED), false, it)
        }
    }

    fun releaseCheckAdb(activity: Activity) {
        observer?.let { activity.contentResolver.unregisterContentObserver(it) }
        observer = null
    }

    private fun report(context: android.content.Context, event: String) {
        val resolver = context.contentResolver
        val adb = Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0)
        val developer = Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        MStatNew.hitReportAdbMode("$event adb=$adb developer=$developer")
    }
}
