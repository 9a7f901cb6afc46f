/*
 * Shows a full-width, centred dialog that cannot be cancelled by back press or an outside touch,
 * so its button is the only way to close it. Pressing the button dismisses it, logs the cached
 * user out, finishes the hosting activity, and then reports true to the listener. The listener is
 * optional and is only notified if setListener was called before the press.
 */
package com.velvidex.b.base.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.velvidex.b.base.R
import com.velvidex.base.business.cache.AppCache
import com.velvidex.a.privacy.MCallBackResult

class ReLoginDialog(private var activity: Activity) : Dialog(activity) {

    private var listener: MCallBackResult<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_relogin)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        this.window?.let {
            val params: ViewGroup.LayoutParams = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The window's attributes are WindowManager.LayoutParams, so the cast holds. Writing
            // them back is what makes the window apply the changed width and height.
            it.attributes = params as WindowManager.LayoutParams
            it.setGravity(Gravity.CENTER)
        }

        val button = findViewById<TextView>(R.id.bt_relogin)
        button.setOnClickListener {
            dismiss();
            AppCache.User.logout()
            activity.finish();
            listener?.onResult(true)
        }
    }

    /**
     * Returns this dialog so the call can be chained after the constructor.
     */
    fun setListener(listener: MCallBackResult<Boolean>): ReLoginDialog {
        this.listener = listener
        return this
    }
}
