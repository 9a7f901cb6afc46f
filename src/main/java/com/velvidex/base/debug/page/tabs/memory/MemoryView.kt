/*
 * Shows a vertical list of memory entries from MemoryDump for the held activity and keeps it
 * current. initView inflates the list and fills the adapter once, then starts update. Each update
 * call reloads the data and reposts itself on a main-thread Handler. The loop stops only when
 * release clears every pending post.
 */
package com.velvidex.base.debug.page.tabs.memory

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.debug.page.tabs.memory.basic.MemoryAdapter
import com.velvidex.base.debug.page.tabs.memory.basic.MemoryData
import com.velvidex.base.debug.page.tabs.memory.basic.MemoryDump
import java.lang.ref.WeakReference

internal class MemoryView(weakActivity: WeakReference<Activity>) :
	BaseView(weakActivity) {

	private var recyclerView: RecyclerView? = null

	private var adapter: MemoryAdapter? = null

	private val mHandler = Handler(Looper.getMainLooper())

	/**
	 * Builds a new list with one MemoryData per key/value pair. It returns an empty list once the
	 * activity has been collected.
	 */
	private fun getData(): ArrayList<MemoryData> {
		val data = arrayListOf<MemoryData>()
		weakActivity.get()?.let {
			MemoryDump.getMemoryInfo(it).forEach { info ->
				data.add(MemoryData(info.key, info.value, 1))
			}
		}
		return data
	}

	private fun update() {
		adapter?.updateData(getData())
		// After 3000 ms the next update runs on the main looper, so the adapter is never touched
		// from another thread.
		mHandler.postDelayed({
			update()
		}, 3000)
	}

	override fun initView() {
		val activity = weakActivity.get() ?: return
		mRootView = LayoutInflater.from(activity)
			.inflate(R.layout.debug_plugin_list, null) as ViewGroup

		recyclerView = mRootView?.findViewById(R.id.debug_plugin_list_layout)
		recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

		adapter = MemoryAdapter(activity)
		adapter?.updateData(getData())
		recyclerView?.adapter = adapter
		// update reloads the data at once before scheduling, so the list is filled twice on start.
		update()
	}

	override fun release() {
		mHandler.removeCallbacksAndMessages(null)
	}
}
