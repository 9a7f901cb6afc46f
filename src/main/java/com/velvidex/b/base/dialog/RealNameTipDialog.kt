/*
 * Shows a centred dialog that cannot be cancelled, with a notice text and one button. The button
 * dismisses the dialog and reports true to the listener set through setListener. onCreate fills
 * tv_privacy_content with first_content1 and renders one phrase in bold red. contentView is only
 * assigned in onCreate, so setContent has an effect only after the dialog has been created. Before
 * that, contentView is null and the call does nothing.
 */
package com.velvidex.b.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvidex.b.base.R
import com.velvidex.a.privacy.MCallBackResult

class RealNameTipDialog(context: Context) : Dialog(context) {


    private var listener: MCallBackResult<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_real_name_tip_dialog)
        setCancelable(false)
        val window = this.window
        window?.let {
            val param = window.attributes
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = param
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val agreeButton = findViewById<TextView>(R.id.tv_agree_continue)
        contentView = findViewById<TextView>(R.id.tv_privacy_content)

        agreeButton.setOnClickListener {
            dismiss();
            listener?.onResult(true)
        }
        val context1 = context.getString(R.string.first_content1)
        // The searched phrase is 12 characters long, which matches the span end of start + 12. It
        // must occur in first_content1, otherwise indexOf gives -1 and setSpan receives a negative
        // start.
        val start = context1.indexOf("未成年玩家不得进入游戏，")
        val spannable = SpannableString(context1)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF0000")
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, start, start + 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        contentView?.setText(spannable)
    }

    /**
     * Replaces the whole notice with plain text, dropping the red highlight set in onCreate.
     */
    fun setContent(content: String): RealNameTipDialog {
        contentView?.setText(content)
        return this
    }

    fun setListener(listener: MCallBackResult<Boolean>): RealNameTipDialog {
        this.listener = listener
        return this
    }

    /**
     * Stays null until onCreate assigns it, which is why the uses above go through ?.
     */
    private var contentView: TextView? = null

}
