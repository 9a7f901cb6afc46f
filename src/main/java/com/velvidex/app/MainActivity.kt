/*
 * Launch activity that starts adb checking and an open-app stat, then runs StepLockOne and shows
 * one of two splash backgrounds from its lock result. The splash views are lateinit fields set in
 * onInitView, so the callback throws if it runs before they are assigned. The adb checking started
 * in onCreate is released in onDestroy.
 */
package com.velvidex.app

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.enter.before.CheckAbdMode
import com.velvidex.base.business.enter.before.StepLockOne
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.library.tool.performance.MAppPerformance
import com.velvidex.base.library.tool.stat.MStatNew
import java.lang.ref.WeakReference

class MainActivity : BaseActivity() {

    private lateinit var aSplash: View
    private lateinit var bSplash: View

    override fun setImmersionToolbar(): Toolbar? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CheckAbdMode.initCheckAdb(this)

        MStatNew.hitOpenApp()


        StepLockOne(WeakReference(this))
                .setLockListener(object : MCallBackResult<Any?> {
                    override fun onResult(result: Any?) {
                        // The result is cast to Boolean, so a null or non-Boolean result throws
                        // here, before the performance report.
                        refreshSplashUi(result as Boolean)
                        MAppPerformance.reportImmediately()
                    }
                })
                .doStep()
    }

    override fun onDestroy() {
        super.onDestroy()

        CheckAbdMode.releaseCheckAdb(this)
    }

    override fun onInitView() {
        super.onInitView()

        aSplash = findViewById(R.id.view_a_bg)
        bSplash = findViewById(R.id.view_b_bg)
    }

    /**
     * Every branch leaves exactly one of the two views visible. Shell config settings take
     * priority over everything else. Otherwise, a isTouFangApp flavor or the OPPO market channel
     * shows bSplash. aSplash shows only for a non-OPPO market app with mLock true, so a non-OPPO
     * market app with mLock false shows bSplash.
     */
    private fun refreshSplashUi(mLock: Boolean) {

        if (ShellConfigUtils.configSplashBg()) {

            if (ShellConfigUtils.forceUseGameBg()) {
                aSplash.visibility = View.GONE
                bSplash.visibility = View.VISIBLE
            } else {
                aSplash.visibility = View.VISIBLE
                bSplash.visibility = View.GONE
            }

        } else {
            if (FlavorUtils.isTouFangApp() || ChannelUtils.isMarketOppo()) {
                aSplash.visibility = View.GONE
                bSplash.visibility = View.VISIBLE
            } else {
                if (FlavorUtils.isMarketAppNonOppo() && mLock) {
                    aSplash.visibility = View.VISIBLE
                    bSplash.visibility = View.GONE
                } else {
                    aSplash.visibility = View.GONE
                    bSplash.visibility = View.VISIBLE
                }
            }
        }

    }

}
