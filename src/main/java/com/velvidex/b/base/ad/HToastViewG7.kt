/*
 * Builds centered long toasts from inflated layouts and shows them through showToast, which
 * creates an android.widget.Toast, passes it to ToastHelper.prepare and then shows it. awardEarn
 * fills in a title and a partly red subtitle for status 1 or 2. awardRichText renders an HTML
 * string. Both size the container box from the screen width in the same way.
 */
package com.velvidex.b.base.ad

import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.velvidex.b.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.HSpannable

import toastutil.ToastHelper

/**
 * 自定义Toast样式
 */
object HToastViewG7 {

    private fun showToast(view: View) {
        // Any exception while building or showing the toast is caught and only printed, so it is
        // not thrown to the caller.
        try {
            val toast = Toast(BaseApp.instance)
            toast.view = view
            toast.duration = Toast.LENGTH_LONG
            toast.setGravity(Gravity.CENTER, 0, 0)
            ToastHelper.prepare(toast)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param status 1:领大额红包 2:抽大奖
     */
    fun awardEarn(status: Int) {
        val layoutView =
            LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn3_g7, null, false)

        // Screen width over 360. On a 1080 px wide screen scale is 3.0, which gives a box at least
        // 840 by 579 px with 30 px padding.
        val scale =
            (BaseApp.instance.resources.displayMetrics.widthPixels * 1.0f / 360)
        if (layoutView != null) {
            val title = layoutView.findViewById<TextView?>(R.id.title)
            val subTitle = layoutView.findViewById<TextView?>(R.id.sub_title)

            val rl = layoutView.findViewById<LinearLayout?>(R.id.radiusLinearLayout)

            rl?.minimumHeight = (193 * scale).toInt()
            rl?.minimumWidth = (280 * scale).toInt()
            val padding = (10 * scale).toInt()
            rl?.setPadding(padding, padding, padding, padding)

            title?.let {
                val layoutParams = title.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = (10 * scale).toInt()

                // Unlike the box and margins, the text size is a fixed 32 sp and does not follow
                // scale.
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            }

            subTitle?.let {
                val layoutParams = subTitle.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = (10 * scale).toInt()
                layoutParams.bottomMargin = layoutParams.topMargin

                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            }
            // Status values other than 1 and 2 keep the layout's own text and still show the
            // toast.
            when (status) {
                1 -> {
                    title?.setText("看完视频")

                    val nextContent = "领" + "大额红包"
                    // Colors from index 1 to the end, so every character after the first is red.
                    subTitle?.setText(
                        HSpannable.with(nextContent)
                            .color(Color.parseColor("#EA0000"), 1, nextContent.length)
                            .toSpannable()
                    )
                }

                2 -> {
                    title?.setText("看完视频")
                    // The range 0 to 3 covers all three characters of the text.
                    subTitle?.setText(
                        HSpannable.with("抽大奖")
                            .color(Color.parseColor("#FF2022"), 0, 3)
                            .toSpannable()
                    )
                }
            }
        }
        showToast(layoutView!!)
    }

    fun awardRichText(richText: String) {
        val layoutView =
            LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn4_g7, null, false)

        val scale =
            (BaseApp.instance.resources.displayMetrics.widthPixels * 1.0f / 360)
        if (layoutView != null) {
            val content = layoutView.findViewById<TextView>(R.id.tv_rich_text_content)
            val rl = layoutView.findViewById<LinearLayout?>(R.id.radiusLinearLayout)

            rl?.minimumHeight = (193 * scale).toInt()
            rl?.minimumWidth = (280 * scale).toInt()
            val padding = (10 * scale).toInt()
            rl?.setPadding(padding, padding, padding, padding)


            // The string is parsed as HTML in legacy mode, so tags in it render as styled text
            // instead of appearing literally.
            content.setText(Html.fromHtml(richText, Html.FROM_HTML_MODE_LEGACY))

        }
        showToast(layoutView!!)
    }



}
