/*
 * Shows a follow-up consent dialog that cannot be cancelled and has two tappable links, the user
 * agreement and the privacy policy, each opening BrowserActivity. The caller registers an
 * MCallBackResult through the chainable setListener before showing it, and onCreate wires the
 * buttons and builds the linked text. Agreeing reports true and disagreeing reports false, and
 * both dismiss the dialog. This dialog never finishes the activity itself, so the caller decides
 * what a refusal leads to. The two links are styled differently: one with a fixed hex color, the
 * other with the color_EE1212 resource.
 */
package com.velvidex.base.business.privacy

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.velvidex.base.R
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.base.library.tool.log.MLog

/**
 * 确认协议的弹窗
 */
class PrivacyDialogConfirm(private val activity: Activity) : Dialog(activity) {
    /**
     * Optional; when it is null, both buttons only dismiss the dialog.
     */
    private var listener: MCallBackResult<Boolean>? = null
    private val tag = "PrivacyDialogConfirm"

    fun setListener(listener: MCallBackResult<Boolean>): PrivacyDialogConfirm {
        this.listener = listener;
        return this
    }

    // 点击查看文字
    private fun initContentClick(content: String): SpannableString {
        // 用户协议
        val userAgreementText = "《用户协议》"
        // privacy_confirm_content must contain both markers. indexOf gives -1 for a missing one,
        // and setSpan rejects a negative start. Only the first occurrence of each becomes a link.
        val startStrPointUserAgreement = content.indexOf(userAgreementText)
        val spannableString = SpannableString(content)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(p0: View) {
                    if (DoubleClick.doubleClick()) {
                        return
                    }
                    MLog.d(tag, "点击用户协议: ${MUrlGet.userAgreementUrl()}")
                    val url = MUrlGet.userAgreementUrl()
                    BrowserActivity.start(activity, url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // A literal color, not a resource, so theme and configuration changes do not
                    // affect it.
                    ds.setColor(Color.parseColor("#0EA1FF"))
                    ds.isFakeBoldText = true
                    ds.isUnderlineText = false
                }
            }, startStrPointUserAgreement,
            startStrPointUserAgreement + userAgreementText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // 隐私政策
        val privacyPolicyText = "《隐私政策》"
        val startStrPointPrivacyPolicy = content.indexOf(privacyPolicyText)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(p0: View) {
                    if (DoubleClick.doubleClick()) {
                        return
                    }
                    MLog.d(tag, "点击隐私政策: ${MUrlGet.userPrivacyUrl()}")
                    val url = MUrlGet.userPrivacyUrl()
                    BrowserActivity.start(activity, url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Resolved through the dialog's context each time the span is drawn.
                    ds.color = context.getColor(R.color.color_EE1212)
                    ds.isFakeBoldText = true
                    ds.isUnderlineText = false
                }
            }, startStrPointPrivacyPolicy,
            startStrPointPrivacyPolicy + privacyPolicyText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_privacy_dialog_confirm)
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false)

        // Writing the attributes back applies the full-width, wrap-height size, and the
        // transparent background shows the layout's own shape.
        window?.apply {
            val attributes = attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = attributes
            window?.setGravity(Gravity.CENTER)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        findViewById<TextView>(R.id.tv_agree).apply {
            setOnClickListener {
                dismiss()
                listener?.onResult(true)
            }
        }

        // The generic lookup casts to Button, so the tv_disagree view in this layout must be a
        // Button or a subclass of it.
        findViewById<Button>(R.id.tv_disagree).apply {
            setOnClickListener {
                dismiss()
                // Refusal here goes to the listener as false and never closes the activity
                // directly.
                listener?.onResult(false)
            }
        }

        findViewById<TextView>(R.id.tv_privacy_confirm_content).apply {
            // Required for the ClickableSpans to receive taps.
            setMovementMethod(LinkMovementMethod.getInstance())
            val text = context.getString(R.string.privacy_confirm_content)
            setText(initContentClick(text))
        }

    }

}
