/*
 * Base screen that wraps its context with a fixed font scale before attach, then in onCreate
 * inflates the subclass's layout, runs onInitView, configures the system bars and finally runs
 * onInitData. Views exist before the bar setup reads the toolbar. Subclasses supply the layout id,
 * an optional toolbar and the status bar font shade.
 */
package com.velvidex.base.business.base

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.velvidex.base.business.utlis.UIUtils

abstract class BaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun setImmersionToolbar(): Toolbar?

    open fun setStatusBarFontDark(): Boolean {
        return true
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(UIUtils.applyFixedFontScale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        onInitView()
        initImmersionBar()
        onInitData()
    }

    open fun onInitView() {

    }

    open fun onInitData() {

    }

    open fun initImmersionBar() {
        // With no toolbar only the status bar is made transparent; with one, the toolbar is offset
        // under the status bar, both bar icon shades follow setStatusBarFontDark and the
        // navigation bar is hidden.
        if (setImmersionToolbar() == null) {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .init()
        } else {
            ImmersionBar.with(this)
                .titleBar(setImmersionToolbar(), false)
                .statusBarDarkFont(setStatusBarFontDark())
                .navigationBarDarkIcon(setStatusBarFontDark())
                .transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init()
        }
    }
}
