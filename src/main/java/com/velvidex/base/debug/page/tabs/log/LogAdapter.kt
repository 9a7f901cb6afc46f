/*
 * Renders log entries in a RecyclerView. onCreateHolder inflates one list-item layout per row and
 * wraps it in a LogViewHolder. onBindHolder takes the entry at that position from the inherited
 * data list and passes it to the holder's update. The holder builds a title from the time, a
 * one-letter level code and the tag, and shows the message in a colour chosen by level. A footer
 * view is added once, in the constructor.
 */
package com.velvidex.base.debug.page.tabs.log

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseAdapter
import com.velvidex.base.library.tool.log.MLog

class LogAdapter(context: Context) : BaseAdapter<LogData>(context) {
    init {
        addFooterView()
    }

    inner class LogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mTitle: TextView? = null
        private var mContent: TextView? = null

        init {
            mTitle = itemView.findViewById(R.id.debug_plugin_log_list_item_title)
            mContent = itemView.findViewById(R.id.debug_plugin_log_list_item)
        }

        /**
         * Both mappings are when expressions over MLog.LogLevel, so each level needs a branch, and
         * a level added to that enum will not compile until it is mapped here and in getLevel.
         */
        private fun getColor(level: MLog.LogLevel): Int {
            return when (level) {
                MLog.LogLevel.DEBUG -> Color.BLUE
                MLog.LogLevel.INFO -> Color.GREEN
                MLog.LogLevel.ERROR -> Color.RED
                MLog.LogLevel.WARN -> Color.YELLOW
            }
        }

        private fun getLevel(level: MLog.LogLevel): String {
            return when (level) {
                MLog.LogLevel.DEBUG -> "D"
                MLog.LogLevel.INFO -> "I"
                MLog.LogLevel.ERROR -> "E"
                MLog.LogLevel.WARN -> "W"
            }
        }


        fun update(d: LogData) {
            mContent?.setTextColor(getColor(d.logLevel))
            // Example: time t, level WARN and tag Net give the title "t  W  Net", with two spaces
            // between the parts; only the message text takes the level colour.
            mTitle?.text = "${d.time}  ${getLevel(d.logLevel)}  ${d.tag}"
            mContent?.text = d.message
        }
    }

    override fun onCreateHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.debug_plugin_page_message_log_list_item,
            parent,
            false
        )
        return LogViewHolder(view)
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        // The cast expects every holder bound here to be one created by onCreateHolder.
        val holder = holder as LogViewHolder
        holder.update(item)
    }
}
