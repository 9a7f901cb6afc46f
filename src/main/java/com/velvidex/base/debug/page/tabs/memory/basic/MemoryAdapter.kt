/*
 * Binds MemoryData rows to the shared key/value item layout of a RecyclerView. The base adapter
 * keeps the data list. onCreateHolder inflates one item view per holder, and onBindHolder fills it
 * from the row at that position.
 */
package com.velvidex.base.debug.page.tabs.memory.basic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseAdapter

/** The memory list: one key/value row per figure. */
class MemoryAdapter(context: Context) : BaseAdapter<MemoryData>(context) {

    /**
     * Assumes every holder came from onCreateHolder, which makes only MemoryViewHolder.
     */
    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MemoryViewHolder).setData(data[position])
    }

    override fun onCreateHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated against the parent for its layout params but not attached; attaching is left to
        // the RecyclerView.
        return MemoryViewHolder(
            LayoutInflater.from(context).inflate(R.layout.debug_plugin_list_item, parent, false)
        )
    }

    class MemoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mKey: TextView = itemView.findViewById(R.id.debug_plugin_tv_key)
        private val mValue: TextView = itemView.findViewById(R.id.debug_plugin_tv_value)

        fun setData(data: MemoryData) {
            // The key gets a trailing separator, so a key of "Java" shows as "Java : ".
            mKey.text = String.format("%s : ", data.key)
            mValue.text = data.value
        }
    }
}
