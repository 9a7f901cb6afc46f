/*
 * Shows a consent dialog with agree and disagree buttons and reports the choice as a Boolean
 * through the MCallBackResult passed to setListener. The body text comes from the login_privacy
 * string. In it, the user-agreement and privacy titles become tappable spans that open their pages
 * in BrowserActivity. setListener must be called before a button is tapped, because with no
 * listener the buttons only dismiss the dialog.
 */
package com.velvidex.base.business.enter.after.login

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.velvidex.base.R
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.base.library.tool.log.MLog

class LoginHintDialog(activity: Activity) : Dialog(activity) {

    private val tag = "LoginHintDialog"
    /**
     * Kept so the browser is started from the hosting activity rather than from the dialog's
     * context.
     */
    private var activity: Activity = activity
    private var listener: MCallBackResult<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_login_hint_dialog)
        // The dialog cannot be cancelled, so back presses and outside taps cannot close it; only
        // the two buttons do, and each dismisses the dialog before reporting.
        setCancelable(false)
        val window = window
        if (null != window) {
            val attr = window.attributes
            // Full width, content height and centred, with a transparent window background so only
            // the layout's own background shows.
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attr
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismiss()
            listener?.onResult(true)
        }
        findViewById<Button>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            listener?.onResult(false)
        }

        val content = findViewById<TextView>(R.id.tv_login_privacy_content)
        // LinkMovementMethod is what lets the ClickableSpans below receive taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        val message = context.getString(R.string.login_privacy)
        content.text = initContentClick(message)
    }

    /**
     * Each span covers 6 characters from the title's first index, which is exactly the bracketed
     * title: if 《用户协议》 starts at index 10, the span runs from 10 up to 16. The message must
     * contain both titles, since a missing one gives a start index of -1.
     */
    private fun initContentClick(message: String): SpannableString {
        val startUserAgreementIndex = message.indexOf("《用户协议》")
        val spannableString = SpannableString(message)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (DoubleClick.doubleClick()) return
                MLog.d(tag, "点击用户协议: ${MUrlGet.userAgreementUrl()}")
                BrowserActivity.start(activity, MUrlGet.userAgreementUrl())
            }

            // Draws the link red and bold, with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.getColor(R.color.color_EE1212)
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, startUserAgreementIndex, startUserAgreementIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val startPrivacyIndex = message.indexOf("《隐私政策》")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (DoubleClick.doubleClick()) return
                MLog.d(tag, "点击隐私政策: ${MUrlGet.userPrivacyUrl()}")
                BrowserActivity.start(activity, MUrlGet.userPrivacyUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.getColor(R.color.color_EE1212)
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, startPrivacyIndex, startPrivacyIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * Returns this so the call can be chained with show, as LoginActivity does.
     */
    fun setListener(listener: MCallBackResult<Boolean>): LoginHintDialog {
        this.listener = listener
        return this
    }
}
