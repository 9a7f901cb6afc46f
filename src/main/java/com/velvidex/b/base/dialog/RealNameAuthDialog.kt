/*
 * Collects a name and an ID number in a dialog that cannot be cancelled, checks them locally, and
 * then submits them for real-name verification. The button handler rejects blank fields and checks
 * the number with IDCardValidator. It also refuses holders younger than 18, using the age that
 * IDCardInfoExtractor reads from the number. Only then does auth send the pair through MNet.
 * Success stores a flag and dismisses the dialog; a refusal or a network failure locks the button
 * for ten seconds through downTimeBt.
 */
package com.velvidex.b.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.velvidex.b.base.R
import com.velvidex.b.base.tool.Toast
import com.velvidex.b.base.utlis.realname.IDCardInfoExtractor
import com.velvidex.b.base.utlis.realname.IDCardValidator
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import android.graphics.Color

class RealNameAuthDialog(context: Context) : Dialog(context) {

    private var agreeButton: Button? = null
    private var name: EditText? = null
    private var idCard: EditText? = null
    /**
     * Only one timer is kept. downTimeBt cancels a running timer before creating a new one, so
     * repeated failures restart the lockout instead of running two timers on the same button.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_real_name_auth_dialog)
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
        agreeButton = findViewById<Button>(R.id.tv_agree_continue)
        name = findViewById(R.id.editText_name)
        idCard = findViewById(R.id.editText_id_card)
        agreeButton?.setOnClickListener {
            if (name?.text.toString().isBlank()) {
                MToast.showLong("请输入姓名")
                return@setOnClickListener
            }
            if (idCard?.text.toString().isBlank()) {
                MToast.showLong("请输入身份证号")
                return@setOnClickListener
            }
            //先做前置校验
            val val18 = IDCardValidator()
            // The extractor is created only after the validator accepts the number, so the age is
            // never read from a number that failed validation.
            if (val18.isValidate18IdCard(idCard?.text.toString())) {
                //通过验证，检查是否是未成年，年龄小于18岁限制使用
                val t = IDCardInfoExtractor(idCard?.text.toString())
                if (t.age < 18) {
                    MToast.showLong("未成年用户限制使用～")
                } else {
                    auth()
                }
            } else {
                Toast.show("证件号码有误，未完成实名认证");
            }
        }
        // Highlights two phrases of the tip in bold red without underline. Their onClick bodies
        // are empty, so tapping them does nothing. The span lengths 4 and 3 equal the character
        // counts of the searched phrases, and both phrases must occur in real_tip, otherwise
        // indexOf gives -1 and setSpan receives a negative range.
        val contextT = context.getString(R.string.real_tip)
        val start = contextT.indexOf("国家要求")
        val spannable = SpannableString(contextT)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF0000")
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, start, start + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val start2 = contextT.indexOf("不存储")
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF0000")
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, start2, start2 + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val findViewById = findViewById<TextView>(R.id.tv_real_name_auth_tips)
        findViewById.text = spannable
    }

    private fun auth() {
        // Sends the raw text of both fields. Both outcomes below run on the callback.
        MNet.checkIdentityAuth(name?.text.toString(), idCard?.text.toString(), object : MCallbackNet<RealNameAuthResult>() {
            override fun onSuccess(result: RealNameAuthResult) {
                // A non-blank server message is shown whether verification succeeded or not.
                if (result.message.isBlank().not()) {
                    Toast.showOnceLong(result.message)
                }
                if (result.success) {
                    // Records success in MStore under has_show_real_name_toast before closing.
                    // This is the only place in the class that dismisses the dialog.
                    MStore.putBoolean("has_show_real_name_toast", true)
                    dismiss()
                } else {
                    downTimeBt()
                }
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                MLog.d("cert/match onFailed: $errorCode, $errorInfo")
                downTimeBt()
            }
        })
    }

    /**
     * Locks the button for 10000 ms with a tick every 1000 ms. Each tick shows the remaining time
     * as mm:ss and keeps the button disabled, for example 9000 ms left shows "00:09". onFinish
     * restores the label, marks the button selected and enables it again.
     */
    fun downTimeBt() {
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val timeS = timeMS(millisUntilFinished)
                agreeButton?.let {
                    it.text = timeS
                    it.isEnabled = false
                }
            }

            override fun onFinish() {
                agreeButton?.let {
                    it.text = "提交"
                    it.isSelected = true
                    it.isEnabled = true
                }
            }

        }
        countDownTimer?.start()
    }

    /**
     * minute is (ms mod 3600000) / 60000 and second is (ms mod 60000) / 1000, both truncated. For
     * 9500 ms this gives minute 0 and second 9, which formats as "00:09".
     */
    private fun timeMS(millisUntilFinished: Long): String {
        val minute = (millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)).toInt()
        val second = (millisUntilFinished % (1000 * 60) / 1000).toInt()
        val time = StringBuilder()
        time.append(append0(minute)).append(":").append(append0(second))
        return time.toString()
    }

    /**
     * Pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    private fun append0(i: Int): String {
        val n: StringBuilder = if (i < 10) {
            StringBuilder()
                .append("0")
        } else {
            StringBuilder()
        }
        n.append(i)
        return n.toString()
    }

}
