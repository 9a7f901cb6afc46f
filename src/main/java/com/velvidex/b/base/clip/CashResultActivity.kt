/*
 * Lists cash withdrawal records passed in as a JSON array string under the "datas" extra. start
 * puts that string into the intent. onCreate then calls initView, which builds a RecyclerView
 * adapter over the shared mutable list, parses the JSON into MCash rows, refreshes the list and
 * scrolls to the end. Long-pressing a row offers a remove entry that deletes the row locally and
 * reports its time and index to the JS side through removeHis. Each row's icon and title depend on
 * ClipConfig, the GroupUtils checks and a stored "isShowIcon" flag.
 */
package com.velvidex.b.base.clip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvidex.b.base.R
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.widget.RadiusImageView

import org.json.JSONArray
import org.json.JSONObject

class CashResultActivity : BaseActivity() {
    private var recycler: RecyclerView? = null
    /**
     * Created in initView before the adapter is attached. The adapter's !! accesses depend on that
     * order.
     */
    private var list: MutableList<MCash>? = null
    private val TAG = "CashResultActivity"

    companion object {
        /**
         * datas should be a JSON array of objects with "time" and "money" fields. Input that
         * JSONArray cannot parse is caught in initView and leaves the list empty.
         */
        fun start(context: Activity, datas: String?) {
            val intent = Intent(context, CashResultActivity::class.java)
            intent.putExtra("datas", datas)
            context.startActivity(intent)
        }
    }

    private fun initView() {
        recycler = findViewById(R.id.recycler_cash)
        recycler?.layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        list = mutableListOf()
        val adapter = object : RecyclerView.Adapter<MyViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                val view =
                        LayoutInflater.from(parent.context).inflate(R.layout.layout_cash_holder, parent, false)
                return MyViewHolder(view)
            }

            override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                val item = list!![position]
                item?.run {
                    val typefaceCash =
                            ResourcesCompat.getFont(holder.itemView.context, com.velvidex.base.R.font.cash)
                    holder.tvMoney!!.typeface = typefaceCash
                    holder.tvTime!!.text = time
                    // The local money shadows the item's string field. Text that is not a number
                    // becomes 0.0, and any value below 0.02 shows as 0.01. For example, "0.015"
                    // prints 0.01 and "3.456" prints 3.46.
                    var money = money.toDoubleOrNull() ?: 0.0
                    if (money < 0.02) {
                        money = 0.01
                    }
                    holder.tvMoney!!.text = String.format("%.2f", money)
                    // When the app name is shown, the title is prefixed with it. Otherwise the
                    // plain title is used, and the head icon is hidden for the isG5, isG7 and
                    // isG10 groups.
                    if (ClipConfig.isShowAppName) {
                        holder.tv22!!.text = BaseApp.appInfo.appName() + "游戏提现"
                    } else {
                        if (GroupUtils.isG5() || GroupUtils.isG7() || GroupUtils.isG10()) {
                            holder.iv_head?.visibility = View.GONE
                        }
                        holder.tv22!!.text = "游戏提现"
                    }
                }


                holder.itemView.setOnLongClickListener {
                    val popupMenu = PopupMenu(this@CashResultActivity, it)
                    popupMenu.menuInflater.inflate(R.menu.menu_item, popupMenu.menu)
                    popupMenu.setOnMenuItemClickListener { item ->
                        // the position bound earlier goes stale once rows above are removed
                        val current = holder.adapterPosition
                        if (item.itemId == R.id.remove_item && current != RecyclerView.NO_POSITION) {
                            // The item is read before removal so that its time can still be
                            // reported. The index sent to the JS side is the row's position before
                            // it was deleted.
                            val removeHis = list!![current]
                            list!!.removeAt(current)
                            notifyItemRemoved(current)
                            removeHis(removeHis.time, current)
                        }
                        // Returning false reports the menu click as not consumed.
                        false
                    }
                    popupMenu.show()
                    // Returning true consumes the long press, so no normal click follows it.
                    true
                }
                // This runs after the branch above. When either the JsCallNative flag or the
                // stored preference (default true) is off, it overrides the icon and title set
                // earlier and swaps tv_tt for tv_tt_bei.
                if (!(JsCallNative.isShowIcon && MStore.getBoolean("isShowIcon", true))) {
                    holder.iv_head?.visibility = View.INVISIBLE
                    holder.tv22?.text = "游戏提现"
                    holder.tv_tt_bei?.visibility = View.VISIBLE
                    holder.tv_tt?.visibility = View.INVISIBLE
                }
            }

            override fun getItemCount(): Int {
                return list!!.size
            }
        }
        recycler!!.adapter = adapter
        try {
            val datas = intent.getStringExtra("datas")
            MLog.d(TAG, "数据: $datas")
            // A null or non-array string throws here. The catch below logs it, and the list stays
            // as parsed so far.
            val obj = JSONArray(datas)
            for (i in 0 until obj.length()) {
                val item = obj.getJSONObject(i)
                list!!.add(MCash(item.optString("time"), item.optString("money")))
            }
            recycler!!.adapter!!.notifyDataSetChanged()
            // Moves to the last entry of the parsed array.
            recycler!!.scrollToPosition(recycler!!.adapter!!.itemCount - 1)
        } catch (e: Exception) {
            MLog.d(TAG, "数据异常: $e")

            e.printStackTrace()
        }
    }

    override fun setImmersionToolbar(): Toolbar? {
        return findViewById<Toolbar>(R.id.immersion_toolbar)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_cash_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Sends the removed row's time and former index to the JS function removeHis as a JSON string.
     * Errors from building the JSON or from the bridge call are only printed.
     */
    fun removeHis(
            time: String?,
            position: Int
    ) {
        try {
            val data = JSONObject().put("time", time).put("position", position)
            NativeCallJs.G1710.callJsFunction(
                    "removeHis",
                    data.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up each child view once per holder. findViewById returns null for an id that is
     * missing from the inflated layout, so every field is nullable.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvMoney: TextView? = null
        var tv22: TextView? = null
        var tvTime: TextView? = null
        var iv_head: RadiusImageView? = null

        var tv_tt: TextView? = null
        var tv_tt_bei: TextView? = null

        init {
            tvMoney = itemView.findViewById(R.id.tv_money)
            tv22 = itemView.findViewById(R.id.tv_22)
            tvTime = itemView.findViewById(R.id.tv_time)
            iv_head = itemView.findViewById(R.id.iv_head)
            tv_tt = itemView.findViewById(R.id.tv_tt)
            tv_tt_bei = itemView.findViewById(R.id.tv_tt_bei)
        }
    }

}
