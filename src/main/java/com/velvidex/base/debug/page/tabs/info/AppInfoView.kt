/*
 * Lists the app and user info pairs held in the debug plugin config as a vertical key/value list.
 * initView fills an InfoAdapter from getData. The registered tab listener calls getData again
 * whenever tab 21 is chosen, so the rows follow the config.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvidex.base.R
import com.velvidex.base.debug.DebugPlugin
import com.velvidex.base.debug.page.TabID
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.debug.page.base.CommonData
import com.velvidex.base.library.tool.MScreen

import java.lang.ref.WeakReference

class AppInfoView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    var adapter: InfoAdapter? = null


    /**
     * Copies each config pair into a fresh InfoData row; nothing is cached between calls.
     */
    private fun getData(): ArrayList<InfoData> {
       val mData: ArrayList<CommonData<String, String>> = DebugPlugin.getInstance().config.appInfoMap
        val data = arrayListOf<InfoData>()
        for (item in mData) {
            data.add(InfoData(item.key, item.value, 1))
        }
        return data
    }


    override fun initView() {
        val activity = weakActivity.get()
        // A null activity skips building the list and leaves adapter null, so the refresh below
        // has nothing to update.
        if (activity != null) {
            mRootView =
                LayoutInflater.from(activity).inflate(R.layout.debug_plugin_list, null) as ViewGroup
            val recyclerView =
                mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)
            val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            recyclerView?.layoutManager = linearLayoutManager
            adapter = InfoAdapter(activity)
            // Set before the adapter is attached because MyViewHolder applies the width only in
            // its constructor.
            adapter?.setKeyMinWidth(MScreen.dp2px(85))
            adapter?.updateData(getData())
            recyclerView?.adapter = adapter
        }
        // Refresh the list whenever the app info tab is selected
        TabID.setTabChangeListener(object : TabID.ITabChangeListener {
            override fun change(tabID: Int) {
                // Matches the id 21 that InfoImplView assigns to this page.
                if (tabID == 21) {
                    adapter?.updateData(getData())
                }
            }
        })
    }

    override fun release() {

    }
}
