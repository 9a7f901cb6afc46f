/*
 * Binds InfoData rows to key/value item views and copies a row's value to the clipboard on tap.
 * onCreateHolder passes the current key minimum width into each MyViewHolder. onBindHolder hands
 * the row at that position to setData, and the holder keeps it for its click handler.
 */
package com.velvidex.base.debug.page.tabs.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseAdapter

class InfoAdapter(context: Context) : BaseAdapter<InfoData>(context) {

    private var keyMinWidth = 0

    init {
        addFooterView()
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).setData(data[position])
    }

    /**
     * keyMinWidth is read at creation time, so a later setKeyMinWidth call only affects holders
     * made afterwards.
     */
    override fun onCreateHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.debug_plugin_list_item, parent, false
            ), context, keyMinWidth
        )
    }

    fun setKeyMinWidth(width: Int) {
        keyMinWidth = width
    }


    class MyViewHolder(itemView: View, private val context: Context, keyMinWidth: Int) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val mKey: TextView = itemView.findViewById(R.id.debug_plugin_tv_key)
        private val mValue: TextView = itemView.findViewById(R.id.debug_plugin_tv_value)
        private var basicData: InfoData? = null

        /**
         * The row, key and value views share one click handler; the key's minimum width is applied
         * only when it is above zero.
         */
        init {
            itemView.setOnClickListener(this)
            mKey.setOnClickListener(this)
            if (keyMinWidth > 0) {
                mKey.minWidth = keyMinWidth
            }
            mValue.setOnClickListener(this)
        }

        // Copies the clicked item's value to the clipboard
        override fun onClick(v: View) {
            // Null or empty values are skipped; otherwise the key becomes the clip label and the
            // value its text.
            basicData?.apply {
                if (!TextUtils.isEmpty(value)) {
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(key, value))
                    Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * A null row leaves the old texts in place but clears basicData, so taps then copy
         * nothing; a key k is shown as "k : ".
         */
        fun setData(data: InfoData?) {
            data?.apply {
                mKey.text = String.format("%s : ", key)
                mValue.text = value
            }
            this.basicData = data
        }

    }
}
