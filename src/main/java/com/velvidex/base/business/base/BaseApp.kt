/*
 * Application base that, on creation, stores itself and the subclass-injected info objects in
 * companion fields, copies build details into AdConstants and starts several SDK and stat helpers.
 * An inner observer watches both the process lifecycle and every activity's lifecycle. It reports
 * each event to MLog in debug builds or to StatReporter otherwise, and keeps a weak handle on the
 * last started activity. It also times foreground and background spans, feeding the stats and the
 * hot splash ad. restart relaunches the main screen in a fresh task after a delay, then kills this
 * process.
 */
package com.velvidex.base.business.base

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.business.info.IAppFunc
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.utlis.MAppUseTimeUtils
import com.velvidex.base.library.tool.MEmulator
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.performance.MBattery
import com.velvidex.base.library.tool.stat.MStat
import com.velvidex.base.library.tool.stat.MStatNew

import java.lang.ref.WeakReference

import constants.AdConstants

import sdk.SdkRegistry
import sdk.StatReporter

import context.AppContextHolder

abstract class BaseApp : Application() {

    companion object {
        /**
         * These lateinit fields are only assigned in onCreate; reading any of them earlier throws,
         * and isDebug depends on appInfo being set.
         */
        lateinit var instance: BaseApp
        lateinit var appInfo: IAppInfo
        lateinit var adInfo: IAdInfo
        lateinit var appFunc: IAppFunc

        /**
         * Starts true and is flipped by the observer's onStart and onStop.
         */
        var isAppForeground = true
        /**
         * Both timestamps use MTime.elapsedRealtime; a background value of 0 means the app has not
         * yet gone to background.
         */
        private var appEnterForegroundTimestamp: Long = 0
        private var appEnterBackgroundTimestamp: Long = 0

        /**
         * Held weakly so a finished activity can still be collected, which means getTopActivity
         * may return null.
         */
        private var topActivityWeak: WeakReference<Activity>? = null
        /**
         * Stays -1 until onCreate stores the process id.
         */
        var mPid: Int = -1
        fun getTopActivity(): Activity? {
            return topActivityWeak?.get()
        }

        const val TAG = "BaseApp"

        fun isDebug(): Boolean {
            return appInfo.isDebug()
        }
    }

    abstract fun injectAppInfo(): IAppInfo

    abstract fun injectAdInfo(): IAdInfo

    abstract fun injectAppFunc(): IAppFunc

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Log.d(TAG, "attachBaseContext called, pid=${Process.myPid()}")
        AppContextHolder.attach(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Debug builds only log the change; other builds send it to StatReporter with the stored
        // pid.
        if (isDebug()) MLog.d(TAG, "onConfigurationChanged") else StatReporter.report(mPid, "app", "onConfigurationChanged")
    }

    override fun onCreate() {
        super.onCreate()
        mPid = Process.myPid()
        Log.d(TAG, "[lifecycle] onCreate called, pid=$mPid")
        // Order matters: instance and the three info objects must be set before initBuildConfig
        // reads appInfo and before the observer's init block uses instance.
        instance = this
        appInfo = injectAppInfo()
        adInfo = injectAdInfo()
        appFunc = injectAppFunc()
        BaseSdk.initBeforePrivacy()
        initBuildConfig(appInfo)
        SdkRegistry.getInstance().register(this)
        // Constructing the observer also registers it for activity callbacks through its init
        // block.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        MStat.initSensorSdk()
        MEmulator.check(instance)
        MBattery.registerReceiver(instance)
        MAppUseTimeUtils.reportAppUseTimePeriodic()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        MStatNew.hitAppAction("onLowMemory, pid=$mPid")
        Log.d(TAG, "[lifecycle] onLowMemory called,pid=$mPid")
    }

    override fun onTerminate() {
        super.onTerminate()
        MStatNew.hitAppAction("onTerminate, pid=$mPid")
        Log.d(TAG, "onTerminate called,pid=$mPid")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        MStatNew.hitAppAction("onTrimMemory, pid=$mPid, level=$level")
        Log.d(TAG, "[lifecycle] onTrimMemory called,pid=$mPid, level=$level")
    }

    private fun initBuildConfig(appInfo: IAppInfo) {
        AdConstants.isDebug = appInfo.isDebug()
        AdConstants.appName = appInfo.appName()
        AdConstants.product = appInfo.product()
        AdConstants.appId = appInfo.appId()
        AdConstants.pkgId = appInfo.pkgId()
        AdConstants.applicationId = appInfo.applicationId()
        AdConstants.channel = appInfo.channel()
        AdConstants.flavor = appInfo.flavor()
        AdConstants.group = appInfo.group()
        AdConstants.adSdkVersion = appInfo.adSdkVersion()
        // The user id comes from AppCache rather than from appInfo.
        AdConstants.userId = AppCache.User.getUserId()
        AdConstants.deviceId = appInfo.deviceId()
        AdConstants.appVersion = appInfo.appVersion()
        AdConstants.appVersionCode = appInfo.appVersionCode()
    }

    inner class AppLifecycleObserver : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
        /**
         * Shadows the companion mPid and stays -1 until this observer's onCreate runs, so reports
         * sent before then carry -1.
         */
        private var mPid = -1
        private val app = "app"

        init {
            instance.registerActivityLifecycleCallbacks(this)
        }

        private fun report(type: String, msg: String) {
            if (isDebug()) MLog.d(TAG,msg) else StatReporter.report(mPid, type, msg)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            report(activity::class.simpleName.toString(), "onCreated")
        }

        override fun onActivityDestroyed(activity: Activity) {
            report(activity::class.simpleName.toString(), "onDestroyed")
        }

        override fun onActivityPaused(activity: Activity) {
            report(activity::class.simpleName.toString(), "onPaused")
        }

        override fun onActivityResumed(activity: Activity) {
            report(activity::class.simpleName.toString(), "onResumed")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            report(activity::class.simpleName.toString(), "onSaveInstanceState")
        }

        override fun onActivityStarted(activity: Activity) {
            report(activity::class.simpleName.toString(), "onStarted")
            // Only a start updates the top activity; stop and destroy leave it in place, relying
            // on the weak reference.
            topActivityWeak = WeakReference<Activity>(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            report(activity::class.simpleName.toString(), "onStopped")
        }

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            mPid = Process.myPid()
            report(app, "onCreate")
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            report(app, "onDestroy")
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            report(app, "onPause")
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            report(app, "onResume")
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            isAppForeground = true
            appEnterForegroundTimestamp = MTime.elapsedRealtime
            var appTimeInBackground: Long = 0
            // On the first start the background timestamp is 0, so the span stays 0; e.g. stopped
            // at 10000 and started at 25000 gives 15000.
            if (appEnterBackgroundTimestamp != 0L) {
                appTimeInBackground = appEnterForegroundTimestamp - appEnterBackgroundTimestamp
            }
            MStatNew.hitAppForeground(appTimeInBackground)
            report(app, "onStart | App进入前台 app在后台时长=$appTimeInBackground")
            // The measured background span is handed to adInfo, which decides whether to show a
            // splash ad.
            adInfo.showSplashHotActivityAd(appTimeInBackground)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            isAppForeground = false
            appEnterBackgroundTimestamp = MTime.elapsedRealtime
            // Span since the last onStart; e.g. started at 25000 and stopped at 40000 gives 15000.
            val foregroundTime: Long = appEnterBackgroundTimestamp - appEnterForegroundTimestamp
            MStatNew.hitAppBackground(foregroundTime)
            report(app, "onStop | App退入后台 app在前台时长=$foregroundTime")
        }

    }

    fun restart(reason: String) {
        MLog.d(TAG, "[lifecycle]call restart: $reason")
        MStatNew.hitCallRestart(reason)
        // Runs on the main thread after 500 ms; NEW_TASK with CLEAR_TASK makes the target activity
        // the only one in a new task, and the start request is issued before this process is
        // killed.
        Handler(Looper.getMainLooper()).postDelayed({
            MLog.d(TAG, "[lifecycle]run call restart: $reason")
            val intent = Intent()
            intent.component = ComponentName(packageName, "com.velvidex.app.MainActivity")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            Process.killProcess(Process.myPid())
        }, 500)
    }
}
