/*
 * Slides a tap-to-open banner down from the top of an activity's content view and keeps a
 * comma-separated amount history in MStore under KEY_ALL_RECORD. Each call appends its amount to
 * that history and builds a JSON array of {time, money} objects from every numeric entry. It then
 * shows the banner and saves the history, and a tap passes the array to the callback. Both methods
 * share the history key, and each banner removes itself after a delay.
 */
package com.velvidex.b.base.clip

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvidex.b.base.R
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.base.library.tool.MScreen
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.MTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

object ClipNotification {
    /**
     * Holds the banners from popWxTip that have not yet reached their delayed removal; it is
     * shared across calls and read by every popWxTip tap handler, while popWxTipG10 never adds to
     * it.
     */
    val list = mutableListOf<View>()
    val KEY_ALL_RECORD = "KEY_ALL_RECORD"
    fun popWxTip(
        activity: Activity,
        amount: Long,
        randoms: Array<Long?>?,
        callBack: OpenClipCash
    ) {
        // Without a two-entry randoms array the given amount is used unchanged; a range such as
        // [1000, 5000] instead yields a value from 1000 to 4999.
        var randomValue =amount
        if (randoms != null && randoms.size == 2) {
            // Random.nextLong excludes the upper bound. A null bound counts as 0; equal bounds (or
            // two nulls) give that amount.
            val low = randoms[0] ?: 0L
            val high = randoms[1] ?: 0L
            randomValue = if (low == high) low else Random.nextLong(low, high)
        }
        Log.d("Name@"+"randomValue", randomValue.toString())
        // The stored history is a list such as "5000,12000"; an empty string means nothing is
        // stored yet, so the new value starts the list.
        var record = MStore.getString(KEY_ALL_RECORD);
        var datas: String
        if (record.isEmpty()) {
            datas = "$randomValue";
        } else {
            datas = "$record,$randomValue"
        }
        var time = MTime.getCurrentDate()
        var jsonString = ""
        // Entries that are not numbers become null and are left out of the JSON but stay in the
        // saved history. Every entry gets the same current time, and money is the value divided by
        // 10000 as a double, so "5000,12000,3000" gives money 0.5, 1.2 and 0.3.
        val parts = datas.split(",").map { it.trim().toDoubleOrNull() }
        parts.forEach { re ->
            if (re != null) {
                if (jsonString.isNullOrBlank()) {
                    jsonString = "{\"time\":\"${time}\",\"money\":\"${re / 10000}\"}"
                } else {
                    jsonString += ",{\"time\":\"${time}\",\"money\":\"${re / 10000}\"}"
                }
            }
        }
        jsonString = "[${jsonString}]"
        val rootView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        val notificationView = LayoutInflater.from(activity)
            .inflate(R.layout.clip_notification, rootView, false)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.TOP
        // Setting y to -100dp before the banner is added lets the translationY animation below
        // slide it down to 30dp from above the top edge.
        notificationView.y = MScreen.dp2px(-100).toFloat()
        notificationView.layoutParams = layoutParams
        notificationView.bringToFront()
        notificationView.elevation = 10000f
        notificationView.setOnClickListener {
            if (!DoubleClick.doubleClick()) {
                callBack.onClickOpen(jsonString)
                rootView.removeView(notificationView)
                // A tap also removes every earlier banner from this method that is still attached.
                // Each banner leaves the list when its delayed removal runs.
                list.forEach {
                    if (rootView.indexOfChild(it) != -1) {
                        rootView.removeView(it)
                    }
                }
            }
        }
        // Dispatchers.Main posts this block to run later instead of inline, so the addView below
        // happens first; removal follows 1700 ms later whether or not the banner was tapped.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1700)
            rootView.removeView(notificationView)
            list.remove(notificationView)
        }
        rootView.addView(notificationView)
        list.add(notificationView)
        notificationView.animate().translationY(MScreen.dp2px(30).toFloat()).start();
        // The history is saved only after the banner is shown, so the next call includes this
        // amount.
        MStore.putString(KEY_ALL_RECORD, datas)
    }

    /**
     * Takes the amount as text and stores it as given, and no entry is divided by 10000, so a
     * stored "3000" written by popWxTip appears here as money 3000.0.
     */
    fun popWxTipG10(activity: Activity, amount: String, callBack: OpenClipCash) {
        Log.d("Name@"+"randomValue", amount)
        var record = MStore.getString(KEY_ALL_RECORD);
        var datas: String
        if (record.isEmpty()) {
            datas = amount;
        } else {
            datas = "$record,${amount}"
        }
        var time = MTime.getCurrentDate()
        var jsonString = ""
        val parts = datas.split(",").map { it.trim().toDoubleOrNull() }
        parts.forEach { re ->
            if (re != null) {
                if (jsonString.isBlank()) {
                    jsonString = "{\"time\":\"${time}\",\"money\":\"$re\"}"
                } else {
                    jsonString += ",{\"time\":\"${time}\",\"money\":\"$re\"}"
                }
            }
        }
        jsonString = "[${jsonString}]"
        val rootView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        val notificationView = LayoutInflater.from(activity)
            .inflate(R.layout.clip_notification, rootView, false)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.TOP
        notificationView.y = MScreen.dp2px(-100).toFloat()
        notificationView.layoutParams = layoutParams
        notificationView.bringToFront()
        notificationView.elevation = 10000f
        // A tap removes only this banner; banners in list are left alone.
        notificationView.setOnClickListener {
            if (!DoubleClick.doubleClick()) {
                callBack.onClickOpen(jsonString)
                rootView.removeView(notificationView)
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            // This banner stays up to 10 seconds and is never added to list, so a popWxTip tap
            // does not dismiss it.
            delay(10000)
            rootView.removeView(notificationView)
        }
        rootView.addView(notificationView)
        notificationView.animate().translationY(MScreen.dp2px(30).toFloat()).start();
        MStore.putString(KEY_ALL_RECORD, datas)
    }
}
