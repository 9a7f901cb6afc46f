/*
 * Shows a consent dialog that cannot be cancelled. Its hint text holds three tappable links that
 * open the user agreement, privacy policy and third-party sharing list in BrowserActivity. The
 * caller creates the dialog, registers an MCallBackResult through the chainable setListener, then
 * shows it, and onCreate wires the views. Agreeing dismisses the dialog and reports true. Closing
 * or disagreeing also dismisses it, then either reports false when
 * BaseApp.appInfo.showPrivacyConfirm() is true, or finishes the hosting activity without any
 * callback.
 */
package com.velvidex.base.business.privacy

import android.app.Activity
import android.app.Dialog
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
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.base.library.tool.log.MLog

class PrivacyDialog(private var activity: Activity) : Dialog(activity) {

    private val tag = "PrivacyDialog"

    /**
     * Stays null until setListener is called. Every use is a safe call, so without a listener the
     * buttons only dismiss the dialog or finish the activity.
     */
    private var listener: MCallBackResult<Boolean>? = null

    fun setListener(listener: MCallBackResult<Boolean>): PrivacyDialog {
        this.listener = listener;
        return this
    }

    /**
     * ShellConfigUtils gives 0 when no override is configured, and 0 is never a valid resource id,
     * so the method falls back to R.color.color_privacy. It returns a color resource id, not a
     * color value.
     */
    private fun getColor(): Int {
        var colorId = ShellConfigUtils.getColorIdPrivacyDialogUrlLink()
        if (colorId == 0) {
            colorId = R.color.color_privacy
        }
        return colorId
    }

    // 点击查看文字
    private fun initContentClick(content: String): SpannableString {

        // 用户协议
        val userAgreementText = "《用户协议》"
        // The privacy_hint string must contain each bracketed marker. indexOf gives -1 for a
        // missing marker, and setSpan rejects a negative start. Only the first occurrence of each
        // marker becomes a link.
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

                // In this span, getColor() is the dialog's private method and returns a resource
                // id, which context.getColor turns into the drawn color. The link is drawn bold
                // with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = context.getColor(getColor())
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
                    ds.color = context.getColor(getColor())
                    ds.isFakeBoldText = true
                    ds.isUnderlineText = false
                }
            }, startStrPointPrivacyPolicy,
            startStrPointPrivacyPolicy + privacyPolicyText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // 三方共享清单
        val thirdShareText = "《三方共享清单》"
        val startStrPointThirdShare = content.indexOf(thirdShareText)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(p0: View) {
                    if (DoubleClick.doubleClick()) {
                        return
                    }
                    MLog.d(tag, "点击三方共享清单: ${MUrlGet.thirdShareUrl()}")
                    val url = MUrlGet.thirdShareUrl()
                    BrowserActivity.start(activity, url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = context.getColor(getColor())
                    ds.isFakeBoldText = true
                    ds.isUnderlineText = false
                }
            }, startStrPointThirdShare,
            startStrPointThirdShare + thirdShareText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_privacy_dialog)
        // Back presses and outside taps cannot close the dialog, so it closes only through its
        // three buttons.
        setCancelable(false)

        // Inside apply, window still means the dialog's window. Writing the changed attributes
        // back is what applies the full-width, wrap-height size, and the transparent background
        // lets the layout's own shape show.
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
        findViewById<Button>(R.id.privacy_close).apply {
            setOnClickListener {
                dismiss()
                // This is the same branch as tv_disagree. With a confirmation step configured, the
                // caller gets false and decides what happens next; otherwise the activity closes
                // at once.
                if (BaseApp.appInfo.showPrivacyConfirm()) {
                    listener?.onResult(false)
                } else {
                    activity.finish()
                }
            }
        }

        findViewById<TextView>(R.id.tv_disagree).apply {
            setOnClickListener {
                dismiss()
                if (BaseApp.appInfo.showPrivacyConfirm()) {
                    listener?.onResult(false)
                } else {
                    activity.finish()
                }
            }
        }

        findViewById<TextView>(R.id.tv_privacy_content).apply {
            // privacy_content is a format string, and the app name fills its placeholder.
            val text = context.getString(R.string.privacy_content, BaseApp.appInfo.appName())
            setText(text)
        }

        val tvPrivacyHint = findViewById<TextView>(R.id.tv_privacy_hint)
        tvPrivacyHint.apply {
            // Without LinkMovementMethod the ClickableSpans would be drawn but never receive taps.
            setMovementMethod(LinkMovementMethod.getInstance())
            val text = context.getString(R.string.privacy_hint)
            setText(initContentClick(text))
        }

    }

}
