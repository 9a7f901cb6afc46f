/*
 * Shows a splash ad over the current app and closes itself when the ad is dismissed or clicked,
 * when loading fails, or when a timeout runs out first. onInitView finds the ad container, starts
 * the ad request through G15710AdSplash, and then starts a ToHomeTimer whose length comes from
 * AppCache. A successful load cancels that timer, so from then on only the ad's own dismiss or
 * click events close the page. onDestroy also cancels the timer, and the companion start method
 * launches the page from any non-null activity.
 */
package com.velvidex.b.base.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.base.G15710AdSplash
import com.velvidex.b.base.ad.interfaces.ISplashEvent
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.stat.MStatNew

class SplashHotActivity : BaseActivity() {
    private var mContainer: FrameLayout? = null
    //超时后关闭页面
    private var timer: ToHomeTimer? = null


    /**
     * Only onFinish does anything; the one-second tick interval has no effect. Clearing the field
     * afterwards lets initToHomeTimer build a new timer later.
     */
    inner class ToHomeTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            close()
            timer = null
        }
    }

    /**
     * 关闭页面
     */
    private fun close() {
        // The timer and the ad callbacks can arrive after the activity is already destroyed, so
        // finish is skipped in that case.
        if (isDestroyed) return
        finish()
    }


    private fun initToHomeTimer() {
        try {
            // The null check keeps at most one timer. If reading the timeout or starting the timer
            // throws, the exception is only printed and the page stays open with no timeout.
            if (timer == null) {
                timer = ToHomeTimer(
                    AppCache.Group.data.splashAdTimeOut.toLong(),
                    1000
                ).apply { this.start() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 请求到广告后取消计时器, 失败或广告结束时关闭页面
     */
    private fun loadAd() {
        G15710AdSplash.with(
            this,
            "hotSplash",
            0,
            mContainer,
            Pos.SPLASH,
            object : ISplashEvent {
                override fun dismiss() {
                    close()
                }

                override fun click() {
                    close()
                }
            }).successCall {
            // Once the ad has loaded, the timeout is cancelled, so a slow ad is not cut off.
            tryCloseTimer()
        }.errorCall {
            close()
        }.load()
    }

    override fun setLayoutId(): Int {
        return R.layout.layout_splash
    }

    override fun setImmersionToolbar(): Toolbar? {
        return null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning false removes the idle handler after its first run, so the open event is
        // counted once, when the main queue first goes idle.
        Looper.myQueue().addIdleHandler {
            MStatNew.openSplashAd()
            false
        }
    }

    override fun onDestroy() {
        // The timer is cancelled first so that onFinish cannot call close on a destroyed page.
        tryCloseTimer()
        super.onDestroy()
    }

    override fun onInitView() {
        super.onInitView()
        mContainer = findViewById(R.id.layout_splash_container)
        loadAd()
        initToHomeTimer()
    }


    private fun tryCloseTimer() {
        timer?.cancel()
        timer = null
    }

    companion object {
        fun start(activity: Activity?) {
            // A null activity is ignored and nothing is launched.
            if (activity == null) return
            activity.startActivity(Intent(activity, SplashHotActivity::class.java))
        }
    }
}
