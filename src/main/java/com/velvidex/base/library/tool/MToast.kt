/*
 * Shows toasts from any thread: calls made off the main thread are posted to the main looper, and
 * calls made on it show right away. Text toasts use the given duration, while custom views always
 * show long and centered.
 */
package com.velvidex.base.library.tool

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog

/**
 *
 * current：Toast工具
 */
object MToast {

    private fun doShowView(view: View) {
        // Failures while building or showing the custom toast are printed and swallowed, not
        // passed to the caller.
        try {
            val toast = Toast(BaseApp.instance)
            toast.view = view
            toast.duration = Toast.LENGTH_LONG
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun show(text: String) {
        if (text.isBlank()) return
        // Despite the target's name, this passes LENGTH_SHORT, so plain text gets the short
        // duration.
        showLong(text, Toast.LENGTH_SHORT)
    }

    fun showDebug(text: String) {
        if (MLog.isLogEnable()) {
            show(text)
        }
    }

    /**
     * duration: Toast.LENGTH_SHORT 短时间 Toast.LENGTH_LONG 长时间
     */
    fun showLong(text: String, duration: Int = Toast.LENGTH_LONG) {
        if (text.isBlank()) return
        // myLooper is null on a thread without a looper, which also differs from the main looper
        // and so takes the posting branch.
        Looper.myLooper().let {
            if (it != Looper.getMainLooper()) {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(BaseApp.instance, text, duration).show()
                }
            } else {
                Toast.makeText(BaseApp.instance, text, duration).show()
            }
        }
    }

    fun showView(view: View) {
        Looper.myLooper().let {
            if (it != Looper.getMainLooper()) {
                Handler(Looper.getMainLooper()).post {
                    doShowView(view)
                }
            } else {
                doShowView(view)
            }
        }
    }
}
