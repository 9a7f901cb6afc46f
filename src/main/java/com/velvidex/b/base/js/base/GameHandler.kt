/*
 * Coordinates the game screen around one shared instance. init stores the activity and an IBridge,
 * covers the screen with a full-size loading layout and records game-open stats. Once the main
 * thread first goes idle, it waits three seconds before possibly showing a real-name dialog and
 * then calling NotificationUtils.show. The bridge carries native-to-JS calls and supplies the game
 * container, and both do nothing before init. init must run before hideStartLoadingView, because
 * both overlay methods read gameActivity.
 */
package com.velvidex.b.base.js.base

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.velvidex.b.base.R
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.tool.RealNameUtils
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.notification.NotificationUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.base.debug.DebugPlugin
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.performance.MAppPerformance
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.base.library.tool.stat.MStatOld

class GameHandler {
    companion object {
        /**
         * Only init assigns this; reading it earlier throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var gameActivity: Activity
            private set

        val instance: GameHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GameHandler() }
        /**
         * True between onActivityResume and the next onActivityPause.
         */
        var onAppActivityFronted = false
    }

    private val tag = "GameHandler"
    /**
     * Bound to the main looper, so the delayed work in init runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var bridge: IBridge? = null

    private var loadingView: View? = null

    fun getContainer(): ViewGroup? {
        return bridge?.getContainer()
    }

    /**
     * 游戏页面的加载准备工作
     */
    private fun onOpenGamePage() {
        // 展现启动图
        showStartLoadingView()
        MStatOld.enterGame()
        MStatNew.hitOpenGame()
        // the clip videos the game's fakeVideo plays
        BaseApp.appFunc.initClipAppData()
    }

    /**
     * 调用js函数，传入json数据
     */
    fun nativeCallJsFunction(function: String?, jsonData: String?) {
        bridge?.nativeCallJsFunction(function, jsonData)
    }

    fun onActivityPause() {
        onAppActivityFronted = false
    }

    fun onActivityResume() {
        onAppActivityFronted = true
        DebugPlugin.instance.showDebugPlugin(5000L)
    }

    /**
     * 游戏加载完成
     */
    fun onGameLoadOverAndStart(hotUpdateTime: Int) {
        MLog.d(tag, "onGameLoadOverAndStart")
        MStatNew.hitGameLoadOver(hotUpdateTime)
    }

    /** 是否需要弹出实名认证弹框*/
    private fun shouldShowRealNameDialog(): Boolean {
        val hasRealNameAuthConfig = ShellConfigUtils.hasRealNameAuthConfig()
        val realNameAuthEnabled = ShellConfigUtils.isRealNameAuthEnabled()
        // The dialog is wanted only while the lock is on, and then either when no real-name config
        // exists or when the config enables it. With the lock on and the config present but
        // disabled, the result is false.
        return AppCache.Lock.isLock && (hasRealNameAuthConfig.not() || realNameAuthEnabled)
    }

    /**
     * 展现 loading
     */
    private fun showStartLoadingView() {
        // Inflating and adding views must happen on the UI thread. runOnUiThread runs the block at
        // once when already on that thread and posts it otherwise.
        gameActivity.runOnUiThread {
            MLog.d(tag, "showStartLoadingView")
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The layout is chosen by the lock state. It is inflated with no parent, so its size
            // comes from the MATCH_PARENT params passed to addContentView.
            loadingView = LayoutInflater.from(gameActivity).inflate(
                if (AppCache.Lock.isLock) R.layout.layout_load_bg_lock else R.layout.layout_load_bg,
                null
            )
            // The loading view is added on top of the existing content. Each call adds another
            // view, and loadingView keeps only the latest one.
            gameActivity.addContentView(loadingView, params)
        }
    }

    /**
     * 隐藏 loading
     */
    fun hideStartLoadingView() {
        gameActivity.runOnUiThread {
            MLog.d(tag, "hideStartLoadingView")
            // The view is hidden, not removed; if nothing was ever shown, this does nothing.
            loadingView?.visibility = View.GONE
        }
    }

    fun init(activity: Activity, bridge: IBridge) {
        // These fields are set before onOpenGamePage, whose loading view reads gameActivity.
        gameActivity = activity
        this.bridge = bridge
        onOpenGamePage()
        activity.runOnUiThread {
            // 性能监控
            MAppPerformance.reportPeriodic()
            // Returning false removes this idle handler, so the delayed checks are scheduled only
            // once, 3000 ms after the first idle moment.
            Looper.myQueue().addIdleHandler {
                handler.postDelayed({
                    if (shouldShowRealNameDialog()) {
                        RealNameUtils.showRealNameDialog(activity)
                    }
                    NotificationUtils.show(activity)
                }, 3 * 1000)
                false
            }
        }
    }

    fun onNewIntent() {
        MixAdManager.adSdkIsValid()
    }
}
