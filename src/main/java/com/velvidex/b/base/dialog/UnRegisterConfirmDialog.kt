package com.velvidex.b.base.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.b.base.R
import com.velvidex.base.library.tool.MToast

/**
 * Asks the user to confirm cancelling the account: the box has to be ticked before confirming.
 * Confirm reports true to the listener, cancel closes the dialog.
 */
class UnRegisterConfirmDialog(activity: Activity) : Dialog(activity) {

    private var listener: MCallBackResult<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unregister_confirm_dialog)
        window?.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = params
            it.setGravity(Gravity.CENTER)
        }
        val checkBox = findViewById<CheckBox>(R.id.check_box)
        findViewById<TextView>(R.id.tv_left).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            if (!checkBox.isChecked) {
                MToast.show("请先阅读并勾选注销须知")
                return@setOnClickListener
            }
            dismiss()
            listener?.onResult(true)
        }
    }

    fun setListener(listener: MCallBackResult<Boolean>): UnRegisterConfirmDialog {
        this.listener = listener
        return this
    }
}
