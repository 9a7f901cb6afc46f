/*
 * Lists the app's JS parameters as key/value rows. initView reads the parameters once through
 * getData, which turns each key into an InfoData row, and shows the rows in an InfoAdapter over
 * the shared list layout. Parameters that change later are not shown until the view is built
 * again.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MScreen

import java.lang.ref.WeakReference

/** JS params tab (25): the parameters the app hands the game, appInfo.getJsPrams(), one row a key. */
class JsParamView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    private fun getData(): ArrayList<InfoData> {
        val params = BaseApp.appInfo.getJsPrams()
        val data = arrayListOf<InfoData>()
        val keys = params.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Each value is read with optString, so it shows as text. The rows follow the order in
            // which the keys iterator yields them.
            data.add(InfoData(key, params.optString(key), 1))
        }
        return data
    }

    override fun initView() {
        val activity = weakActivity.get() ?: return
        mRootView = LayoutInflater.from(activity).inflate(R.layout.debug_plugin_list, null) as ViewGroup
        val recyclerView = mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val adapter = InfoAdapter(activity)
        // Keys here get a minimum width of 110 dp, wider than the 85 dp the device list uses.
        adapter.setKeyMinWidth(MScreen.dp2px(110))
        adapter.updateData(getData())
        recyclerView?.adapter = adapter
    }

    override fun release() {

    }
}
