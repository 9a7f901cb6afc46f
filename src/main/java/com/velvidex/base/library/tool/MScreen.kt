/*
 * Converts dp to pixels using the app's display density and reports the screen's pixel size
 * through WindowManager. Every method reads from BaseApp.instance, so it can only be used once
 * that instance exists. The three size methods share one branch: on Android 11 and later they take
 * the bounds of the current window metrics, and before that they take the default display's real
 * size.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

import com.velvidex.base.business.base.BaseApp

object MScreen {

    /**
     * The Float version keeps the fraction: at density 2.75, 10 dp gives 27.5.
     */
    fun dp2px(dp: Float) = dp * BaseApp.instance.resources.displayMetrics.density

    /**
     * The Int version multiplies by the exact density and truncates the result: at 2.75, 10 dp
     * gives 27 px.
     */
    fun dp2px(dp: Int) = (dp * BaseApp.instance.resources.displayMetrics.density).toInt()

    // 获取屏幕宽度 px
    fun getScreenWidth(): Int {
        val windowManager =
            BaseApp.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The branch is chosen at run time from SDK_INT, so the older path still runs on devices
        // below Android 11.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 对于 Android 11 及以上版本
            val windowMetrics = windowManager.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            // 对于 Android 11 以下版本
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getRealSize(size)
            size.x
        }
    }

    // 获取屏幕高度 px
    fun getScreenHeight(): Int {
        val windowManager =
            BaseApp.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 对于 Android 11 及以上版本
            val windowMetrics = windowManager.currentWindowMetrics
            windowMetrics.bounds.height()
        } else {
            // 对于 Android 11 以下版本
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getRealSize(size)
            size.y
        }
    }

    // 获取屏幕尺寸
    fun getScreenSize(): String {
        val windowManager =
            BaseApp.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Joins width and height with an asterisk: a 1080 by 2400 px screen gives "1080*2400".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 对于 Android 11 及以上版本
            val windowMetrics = windowManager.currentWindowMetrics
            val width = windowMetrics.bounds.width()
            val height = windowMetrics.bounds.height()
            "$width*$height"
        } else {
            // 对于 Android 11 以下版本
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getRealSize(size)
            "${size.x}*${size.y}"
        }
    }

}
