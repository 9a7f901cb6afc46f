/*
 * Provides a RecyclerView adapter that keeps one flat list in which header, content, empty and
 * footer rows are told apart by BaseData.type. Subclasses create and bind content rows through
 * onCreateHolder and onBindHolder, while the adapter inflates the header, footer and empty layouts
 * itself. Header and footer must be registered before updateData, since updateData copies their
 * marker entries into data only when it rebuilds the list. Positions passed to onBindHolder count
 * header rows too.
 */
package com.velvidex.base.debug.page.base

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R

abstract class BaseAdapter<T : BaseData>(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context
    var data: ArrayList<T>
    private val headerDataList = ArrayList<T>()
    private val footDataList = ArrayList<T>()
    /**
     * -1 means no layout registered; the add methods accept only the first layout while this is
     * negative.
     */
    private var headerResource: Int = -1
    private var footerResource: Int = -1

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        this.context = context;
        data = ArrayList()
    }

    fun addFooterView() {
        addFooterView(R.layout.debug_plugin_list_foot)
    }

    /**
     * Only the first registration takes effect. The cast to T places a plain BaseData marker in
     * the footer list without a type check.
     */
    private fun addFooterView(@LayoutRes layoutResID: Int) {
        if (footerResource < 0) {
            footerResource = layoutResID
            footDataList.add(BaseData(BaseData.FOOTER_TYPE) as T)
        }
    }

    /**
     * Ignored once a header layout is set; the single marker sits at index 0 so it comes before
     * content when updateData copies it.
     */
    fun addHeaderView(@LayoutRes layoutResID: Int) {
        if (headerResource < 0) {
            headerResource = layoutResID
            headerDataList.add(0, BaseData(BaseData.HEADER_TYPE) as T)
        }
    }

    override fun getItemCount(): Int {
        return if (data.size > 0) {
            data.size
        } else {
            0
        }
    }

    /**
     * Positions past the end of data fall back to EMPTY; for example, position 5 with 3 entries
     * yields EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < data.size) {
            val baseData = data[position]
            if (baseData != null) {
                return baseData.type
            }
        }
        return BaseData.EMPTY
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is HeaderViewHolder && holder !is FooterViewHolder && holder !is EmptyViewHolder) {
            onBindHolder(holder, position)
        }
    }

    /**
     * A footer type with no registered layout falls back to a content holder, and a header type
     * with no layout gets the empty layout. EMPTY and any unknown type also get the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            BaseData.CONTENT_TYPE -> {
                return onCreateHolder(parent)
            }
            BaseData.FOOTER_TYPE -> {
                if (footerResource > 0) {
                    val view = LayoutInflater.from(context).inflate(footerResource, parent, false)
                    return FooterViewHolder(view)
                } else {
                    Log.e("debug_plugin", "FOOTER_TYPE is null")
                    return onCreateHolder(parent)
                }
            }
            BaseData.HEADER_TYPE -> {
                if (headerResource > 0) {
                    val view = LayoutInflater.from(context).inflate(headerResource, parent, false)
                    return HeaderViewHolder(view)
                } else {
                    Log.e("debug_plugin", "HEADER_TYPE is null")
                    val view = LayoutInflater.from(context).inflate(R.layout.debug_plugin_list_empty, parent, false)
                    return EmptyViewHolder(view)
                }
            }
        }
        val view = LayoutInflater.from(context).inflate(R.layout.debug_plugin_list_empty, parent, false)
        return EmptyViewHolder(view)
    }

    /**
     * Removes the first entry equal to d and refreshes the whole list rather than one position.
     */
    fun removeData(d: T, pos: Int){
        data.remove(d)
        notifyDataSetChanged()
    }

    // Rebuilds the list: header entries, then content, or a single empty entry; footer entries always last
    fun updateData(newData: ArrayList<T>) {
        data.clear()
        if (newData.size > 0) {
            if (headerDataList.size > 0) {
                data.addAll(0, headerDataList)
            }
            // With one header and three items, data becomes [HEADER, c0, c1, c2], and then any
            // footer follows.
            data.addAll(newData)
        } else {
            // With no content, header markers are dropped; for example, an empty newData with a
            // footer gives [EMPTY, FOOTER].
            data.add(BaseData(BaseData.EMPTY) as T )
        }

        if (footDataList.size > 0) {
            data.addAll(footDataList)
        }
        notifyDataSetChanged()
    }

    abstract fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int)
    abstract fun onCreateHolder(parent: ViewGroup) : RecyclerView.ViewHolder
}
