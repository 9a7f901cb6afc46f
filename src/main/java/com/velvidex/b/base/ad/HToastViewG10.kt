/*
 * Shows custom long toasts by inflating layouts and passing them to the Toast helper's showLong.
 * awardEarn picks a fixed layout for status 1 or 2. For status 3 it builds a layout whose box,
 * margins and text sizes are scaled to the screen width and which shows an amount in 元. Any other
 * status shows nothing. redbag2Money turns a raw value into that amount.
 */
package com.velvidex.b.base.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvidex.b.base.R
import com.velvidex.b.base.tool.Toast
import com.velvidex.base.business.base.BaseApp

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 自定义Toast样式
 */
object HToastViewG10 {

    private fun show(need: Int) {

        val layoutView =
            LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn, null, false)

        // Ratio of the screen width to a 360-unit design width. On a 1080 px wide screen it is
        // 3.0, which makes the box 257 * 3 = 771 px wide and 154 * 3 = 462 px tall.
        val scale =
            (BaseApp.instance.resources.displayMetrics.widthPixels * 1.0f / 360)
        if (layoutView != null) {
            val tips = layoutView.findViewById<TextView?>(R.id.tips)
            val title = layoutView.findViewById<TextView?>(R.id.title)
            val subTitle = layoutView.findViewById<TextView?>(R.id.sub_title)

            val rl = layoutView.findViewById<LinearLayout?>(R.id.radiusLinearLayout)
            if (rl != null) {
                val layoutParams = rl.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = (154 * scale).toInt()
                layoutParams.width = (257 * scale).toInt()
            }
            if (tips != null) {
                val layoutParams = tips.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = (29 * scale).toInt()
                // TextView.textSize is in sp, so dividing the wanted pixel size by scaledDensity
                // makes the text 24 * scale pixels. With scale 3.0 and scaledDensity 3.0 it is set
                // to 24 sp, which is 72 px.
                tips.textSize = ((24 * scale) / BaseApp.instance.resources.displayMetrics.scaledDensity)
            }

            if (title != null) {
                val layoutParams = title.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = (12 * scale).toInt()
                title.textSize = ((24 * scale) / BaseApp.instance.resources.displayMetrics.scaledDensity)
            }

            if (subTitle != null) {
                val layoutParams = subTitle.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = (12 * scale).toInt()
                subTitle.textSize = ((24 * scale) / BaseApp.instance.resources.displayMetrics.scaledDensity)
            }

            // The shown amount is need divided by 10000 with two decimals, followed by 元.
            subTitle?.setText("${redbag2Money(need.toLong(), 2)}元")
        }


        Toast.showLong(layoutView)
    }

    fun awardEarn(status:Int,need:Int){
        when (status) {
            1 -> {
                val layoutView =
                    LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn1, null, false)
                Toast.showLong(layoutView)
            }
            2 -> {
                val layoutView =
                    LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn2, null, false)
                Toast.showLong(layoutView)
            }
            3 -> {
                show(need)
            }

        }
    }

    fun showCustomToast(content: String) {
        val layoutView =
            LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn3_g10, null, false)
        layoutView.findViewById<TextView>(R.id.sub_title).setText(content)
        Toast.showLong(layoutView)
    }

    fun redbag2Money(gold: Long, scale: Int): String {
        val money = gold
        val moneyDecimal = BigDecimal(money)
        // Divides by 10000 and cuts to scale decimals toward zero without rounding. 12345 with
        // scale 2 becomes 1.2345 and then 1.23, and -12345 becomes -1.23.
        val result = moneyDecimal.divide(BigDecimal(10000)).setScale(scale, RoundingMode.DOWN)
        return result.toString()
    }


}
