/*
 * Shows device facts as a vertical list of key/value rows. initView inflates the shared list
 * layout, builds the rows once through getData and hands them to an InfoAdapter. The readings are
 * taken only at that moment, so the list keeps the values it had when the view was built.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.debug.util.DeviceUtil
import com.velvidex.base.library.tool.MScreen

import java.lang.ref.WeakReference

/** Device tab (23): what DeviceUtil reads of the device. */
class DeviceInfoView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    /**
     * Each row pairs a fixed label with one DeviceUtil reading and row type 1. The order of this
     * list is the order on screen.
     */
    private fun getData(): ArrayList<InfoData> {
        return arrayListOf(
            InfoData("厂商", DeviceUtil.getManufacturer(), 1),
            InfoData("品牌型号", DeviceUtil.getBrandModel(), 1),
            InfoData("CPU架构", DeviceUtil.getCpuArch(), 1),
            InfoData("系统版本", DeviceUtil.getOS(), 1),
            InfoData("屏幕尺寸", DeviceUtil.getScreenSize(), 1),
            InfoData("WebView", DeviceUtil.getWebViewInfo(), 1),
            InfoData("系统内存", DeviceUtil.getSysMemoryInfo(), 1),
            InfoData("JVM内存", DeviceUtil.getJVMMemoryInfo(), 1),
            InfoData("WiFi代理", DeviceUtil.isWifiProxy(), 1),
            InfoData("存储", DeviceUtil.getStorageInfo(), 1)
        )
    }

    override fun initView() {
        // Without a live activity nothing is built, and mRootView is left as it was.
        val activity = weakActivity.get() ?: return
        // Inflated without a parent, so the root is attached to nothing here.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.debug_plugin_list, null) as ViewGroup
        val recyclerView = mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val adapter = InfoAdapter(activity)
        // Keys get a minimum width of 85 dp converted to pixels, narrower than the 110 dp the JS
        // params list uses.
        adapter.setKeyMinWidth(MScreen.dp2px(85))
        adapter.updateData(getData())
        recyclerView?.adapter = adapter
    }

    /**
     * initView starts no listeners or ongoing work, so there is nothing to stop.
     */
    override fun release() {

    }
}
