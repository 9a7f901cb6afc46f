/*
 * Pins font scale to 1.0 in a derived context so text ignores the system font-size setting.
 */
package com.velvidex.base.business.utlis

import android.content.Context
import android.content.res.Configuration
import com.velvidex.base.business.base.BaseApp

object UIUtils {

    // 强制禁用系统字体缩放（返回新Context）
    fun applyFixedFontScale(ctx: Context?): Context {
        // A null argument falls back to BaseApp.instance.
        val context = ctx ?: BaseApp.instance
        val config = Configuration(context.resources.configuration)
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f
            return context.createConfigurationContext(config)
        }
        return context
    }
}
