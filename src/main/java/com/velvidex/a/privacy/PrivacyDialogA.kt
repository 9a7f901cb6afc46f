/*
 * Shows a privacy consent dialog over the given activity that cannot be cancelled. Agreeing or
 * closing dismisses it and reports true to the listener set through setListener. Declining
 * dismisses it and finishes the activity without calling the listener. The hint text becomes two
 * clickable spans that open WebViewActivity with the agreement or privacy URL from PrivacyUrl.
 * With no listener set, agreeing only dismisses the dialog.
 */
package com.velvidex.a.privacy

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.velvidex.a.R
import com.velvidex.a.activity.WebViewActivity

/**
 * A渠道隐私政策弹框
 */
class PrivacyDialogA(private var activity: Activity) : Dialog(activity) {
    private val tag = "PrivacyDialog"

    // 同意时回调 true
    private var listener: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_privacy_dialog_a)
        // Back presses and outside touches cannot dismiss the dialog, so the three buttons are the
        // only ways out.
        setCancelable(false)
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
            it.setGravity(Gravity.CENTER)
            // Clears the default window background, so only the layout's views are drawn.
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val agree = findViewById<TextView>(R.id.tv_agree)
        val disagree = findViewById<Button>(R.id.tv_disagree)
        agree.setOnClickListener {
            dismiss()
            listener?.invoke(true)
        }
        // The close button acts exactly like agree and reports true.
        findViewById<Button>(R.id.privacy_close).setOnClickListener {
            dismiss()
            listener?.invoke(true)
        }
        disagree.setOnClickListener {
            dismiss()
            activity.finish()
        }

        // 设置政策文案
        val pm: PackageManager = context.packageManager
        // The app label fills the format argument of privacy_content.
        val applicationInfo = pm.getApplicationInfo(context.packageName, 0)
        val appName = pm.getApplicationLabel(applicationInfo).toString()

        val content = findViewById<TextView>(R.id.tv_privacy_content)
        content.text = context.getString(R.string.privacy_content, appName)

        // 隐私政策、用户协议
        val tvContent = findViewById<TextView>(R.id.tv_privacy_hint)
        // Without LinkMovementMethod, the ClickableSpans below are drawn but never receive taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        val fullContent = context.getString(R.string.privacy_hint_a)
        tvContent.text = initContentClick(fullContent)
    }

    private fun initContentClick(content: String): SpannableString {
        // Each marker is six characters, book-title brackets included, which is why each span ends
        // at start + 6.
        val start1 = content.indexOf("《用户协议》")
        val contentString = SpannableString(content)
        // Both spans share this one Intent. Each click overwrites webTiele and webUri before
        // starting the activity, so the tapped span sets the extras.
        val contentIntent = Intent(context, WebViewActivity::class.java)
        contentString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                contentIntent.putExtra("webTiele", "用户协议")
                contentIntent.putExtra("webUri", PrivacyUrl.userAgreementUrl())
                context.startActivity(contentIntent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0EA1FF")
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, start1, start1 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // Same pattern as above, but with the title 隐私协议, the privacy URL and a colour taken from
        // resources.
        val start2 = content.indexOf("《隐私政策》")
        contentString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                contentIntent.putExtra("webTiele", "隐私协议")
                contentIntent.putExtra("webUri", PrivacyUrl.userPrivacyUrl())
                context.startActivity(contentIntent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.getColor(R.color.color_EE1212)
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, start2, start2 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return contentString
    }

    /**
     * Returns the dialog itself so the call can be chained before show().
     */
    fun setListener(listener: (Boolean) -> Unit): PrivacyDialogA {
        this.listener = listener
        return this
    }
}
