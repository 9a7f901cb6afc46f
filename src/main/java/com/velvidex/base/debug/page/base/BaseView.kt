/*
 * Base for debug pages that build their root view lazily: getView and baseView call initView only
 * while mRootView is null, and destroy forwards to the subclass's release.
 */
package com.velvidex.base.debug.page.base

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

abstract class BaseView(val weakActivity: WeakReference<Activity>) {
    var mRootView: ViewGroup? = null

    abstract fun initView()

    fun destroy() {
        release()
    }

    abstract fun release()

    open fun getView(): View? {
        if(mRootView == null) {
            initView()
        }
        return mRootView
    }

    /**
     * An all-zero rect, one whose left and top are both 0, or a null view all count as not
     * visible, so a view placed at the top-left corner reports false.
     */
    fun isVisible(): Boolean {
        val bounds: Rect = Rect()
        val view = getView()
        view?.getGlobalVisibleRect(bounds)
        if (bounds.left == 0 && bounds.right == 0 && bounds.top == 0 && bounds.bottom == 0) {
            return false
        }
        if (bounds.left == 0 && bounds.top == 0) {
            return false
        }
        return true
    }

    /**
     * Returns this object after making sure initView has run, so callers get the page with its
     * root view ready.
     */
    val baseView: BaseView
        get() {
        if(mRootView == null) {
            initView()
        }
        return this
    }
}
