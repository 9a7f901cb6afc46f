/*
 * Shows build parameters, embedded as one fixed string, in a key/value list. getData converts the
 * string's bytes, parses it as a JSON object and turns every key into an InfoData row. initView
 * places those rows in an InfoAdapter once, with no refresh on tab change.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.log.MLog

import java.lang.ref.WeakReference

import kotlin.text.Charsets

import org.json.JSONObject

class JenkinsParamView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    override fun initView() {
        val activity = weakActivity.get()
        if (activity != null) {
            mRootView =
                LayoutInflater.from(activity).inflate(R.layout.debug_plugin_list, null) as ViewGroup
            val recyclerView =
                mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)
            val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            recyclerView?.layoutManager = linearLayoutManager
            val adapter = InfoAdapter(activity)
            // Set before the adapter is attached because holders read the width only when they are
            // created.
            adapter.setKeyMinWidth(MScreen.dp2px(110))
            adapter.updateData(getData())
            recyclerView?.adapter = adapter
        }
    }

    private fun getData(): ArrayList<InfoData> {
        // org.json accepts these unquoted keys and values and reads bare numbers and true/false as
        // numbers and booleans.
        val sJenkinsParams = "{init_ks_sdk_when_lock:0,BUILD_USER:builduser,use_a_launch_theme:false,BRANCH:g7-miaoquhengsheng,PACKAGE_TYPE:market,BUILD_TYPE:release,CHANNELS:-qzmqhsxiaomi,version_code:1,version_name:0.0.1,STR_DESC:-,BUILD_NUMBER:1156,junkcode:true,market_channel_ui:default,lib_a_include_switch:1}"
        MLog.d("JenkinsParamView", "Jenkins打包参数: $sJenkinsParams")
        // If parsing fails, this empty object stays in place and the list shows no rows.
        var jsParams = JSONObject()
        try {
            // Reinterpret the raw build parameter bytes as UTF-8
            val sDecodeParams = String(sJenkinsParams.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            MLog.d("JenkinsParamView", "转码后Jenkins打包参数: $sDecodeParams")
            jsParams = JSONObject(sDecodeParams.toString())
        } catch (e: Exception) {
            MLog.e("JenkinsParamView", "Jenkins参数异常, " + e.message)
        }
        val data = arrayListOf<InfoData>()
        val keys = jsParams.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // optString renders every value as text, so a parsed number 1 appears as "1".
            data.add(InfoData(key, jsParams.optString(key), 1))
        }
        return data
    }

    override fun release() {

    }
}
