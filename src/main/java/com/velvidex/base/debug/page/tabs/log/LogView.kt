/*
 * Shows the MLog log cache as a filterable, scrollable list in a debug tab. initView builds the
 * adapter, the layout manager and the inflated layout, then wires the refresh, clear and tag-clear
 * buttons, the filter field, a scroll listener and a tab-change listener. Each of these reloads
 * rows through getData into the shared logAdapter. getData rebuilds the single dataList from the
 * cache on every call, so each reload shows the cache as it is at that moment. After release drops
 * the views and adapter, the safe calls in scrollToBottom and the listeners do nothing until
 * initView runs again.
 */
package com.velvidex.base.debug.page.tabs.log

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvidex.base.R
import com.velvidex.base.debug.page.TabID
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.log.MLog

import java.lang.ref.WeakReference

class LogView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {
    private var recyclerView: RecyclerView? = null
    private var filterEdit: EditText? = null
    private var newMsg: ImageView? = null
    private var layoutManager: LinearLayoutManager? = null

    internal var logAdapter: LogAdapter? = null
    private var filterTag = ""

    /**
     * Reused by every getData call: it is cleared and refilled, and the same instance is passed to
     * updateData each time.
     */
    private val dataList = ArrayList<LogData>()

    private fun clearData(){
        MLog.getLogCacheData()?.clear()
    }

    /**
     * Copies cached entries into LogData. With a null or blank filter every entry is kept;
     * otherwise it keeps an entry whose tag or message contains the filter, ignoring case.
     * Example: filter "net" keeps tag "Network" and message "NET down" but not tag "Db". If the
     * cache is null, dataList is returned as the previous call left it.
     */
    private fun getData(filterTag: String? = ""): ArrayList<LogData> {
        val list = MLog.getLogCacheData()
        list?.let {
            dataList.clear()
            for (l in it) {
                if (filterTag.isNullOrBlank()) {
                    dataList.add(LogData(l.tag, l.message, l.level, l.time))
                } else {
                    if (l.tag.lowercase().contains(filterTag.lowercase()) || l.message.lowercase()
                            .contains(filterTag.lowercase())
                    ) {
                        dataList.add(LogData(l.tag, l.message, l.level, l.time))
                    }
                }
            }
        }

        return dataList
    }

    /**
     * Targets the last adapter position, itemCount - 1, and does nothing before initView or after
     * release, when the adapter or layout manager is null.
     */
    internal fun scrollToBottom() {
        logAdapter?.let {
            layoutManager?.scrollToPositionWithOffset(it.itemCount - 1, Int.MIN_VALUE)
        }
    }

    override fun initView() {
        weakActivity.get()?.let {
            logAdapter = LogAdapter(it)
            layoutManager = LinearLayoutManager(weakActivity.get(), RecyclerView.VERTICAL, false)
            mRootView =
                LayoutInflater.from(it).inflate(R.layout.debug_plugin_tab_log, null) as ViewGroup

            mRootView?.let { r ->
                recyclerView = r.findViewById(R.id.debug_plugin_log_list)
                filterEdit = r.findViewById(R.id.filter_layout_edit)
                newMsg = r.findViewById(R.id.debug_plugin_log_list_new_msg)
                newMsg?.setOnClickListener { scrollToBottom() }

                val refreshBtn = r.findViewById<Button>(R.id.filter_layout_refresh)
                refreshBtn.setOnClickListener {
                    // The field is read at click time, so a refresh from the button and one from a
                    // text change both filter on the current text.
                    filterTag = filterEdit?.text.toString()
                    logAdapter?.updateData(getData(filterTag))
                    scrollToBottom()
                }

                val clearBtn = r.findViewById<Button>(R.id.filter_layout_clear)
                clearBtn.setOnClickListener {
                    // Empties the shared MLog cache itself, then reloads with no filter; filterTag
                    // and the field text stay as they were.
                    clearData()
                    logAdapter?.updateData(getData())
                }

                val tagClear = r.findViewById<TextView>(R.id.filter_layout_tag_clear)
                // Setting empty text fires the watcher below, which hides this button and
                // refreshes with an empty filter.
                tagClear.setOnClickListener { filterEdit?.setText("") }

                // Shows the tag clear button while a filter is typed and refreshes the list
                filterEdit?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        tagClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                        // Because refresh runs on every edit, the list is refiltered and scrolled
                        // to the bottom on each keystroke.
                        refreshBtn.performClick()
                    }
                })
            }

            recyclerView?.let {
                it.layoutManager = layoutManager

                it.adapter = logAdapter

                // The first load ignores any filter and then jumps to the newest row.
                logAdapter?.updateData(getData())

                scrollToBottom()

                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val t = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                        logAdapter?.let { adapter ->
                            if (t < adapter.itemCount - 10) {
                                newMsg?.visibility = View.VISIBLE
                            } else {
                                newMsg?.visibility = View.GONE
                            }
                        }
                    }
                })
            }

            TabID.setTabChangeListener(object : TabID.ITabChangeListener {
                override fun change(tabID: Int) {
                    // Reloads unfiltered data when the reported tab id is 30, even while a filter
                    // is typed in the field.
                    if (tabID == 30) {
                        logAdapter?.updateData(getData())
                    }
                }
            })
        }
    }

    override fun release() {
        recyclerView = null
        // Clears the adapter's list before dropping the adapter.
        logAdapter?.data?.clear()
        logAdapter = null
        filterEdit = null
        newMsg = null
    }

}
