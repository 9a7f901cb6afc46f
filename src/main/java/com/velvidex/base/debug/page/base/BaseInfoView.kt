/*
 * Builds a paged view whose pages are the BaseViews held in pageData, with a row of clickable
 * titles and an indicator line above a ViewPager. initView inflates the layout and lets the
 * subclass fill pageData through addChildItem. It then builds the titles and indicators and
 * attaches the adapter. Selecting a page by tap or swipe moves the visible indicator and reports
 * that page's type to TabID. The title and indicator rows show only when there is more than one
 * page, and release destroys every child page and empties pageData.
 */
package com.velvidex.base.debug.page.base

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velvidex.base.R
import com.velvidex.base.debug.page.TabID
import java.lang.ref.WeakReference
import java.util.LinkedList

abstract class BaseInfoView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {
    companion object {
        private const val CHILD_SIZE = 1
    }

    var pageData: MutableList<PageData> = LinkedList<PageData>()
    private lateinit var mViewPager: ViewPager
    private lateinit var mLineRoot: LinearLayout
    private lateinit var mTitleRoot: LinearLayout
    private lateinit var mLine: TextView

    private var adapter: BaseInfoAdapter? = null

    private val mLineList = LinkedList<TextView>()

    /**
     * Scans pages in order and returns the first with a matching type. Its baseView getter makes
     * sure that page's root view exists, and the method returns null when no page matches or
     * pageData is empty.
     */
    fun getViewByType(viewType: Int):BaseView? {
        val childSize = pageData.size
        if(childSize > 0) {
            for (index in 0 until childSize) {
                val data = pageData[index]
                if (data.type == viewType) {
                    return data.baseView
                }
            }
        }
        return null
    }

    abstract fun addChildItem(pageData : MutableList<PageData>)

    /**
     * Clearing first keeps repeated calls from duplicating titles. Titles and indicators are added
     * only for more than one page, so with a single page mLineList stays empty and updateLine does
     * nothing.
     */
    private fun initChildView() {
        mLineRoot.removeAllViews()
        mTitleRoot.removeAllViews()
        mLineList.clear()
        val activity = weakActivity.get()
        if(activity != null) {

            val childSize = pageData.size
            for (index in 0 until childSize) {
                val data = pageData[index]
                val lineView = LayoutInflater.from(activity)
                    .inflate(R.layout.debug_plugin_vertical_line_textview, mLineRoot, false)
                        as TextView
                val titleView = LayoutInflater.from(activity)
                    .inflate(R.layout.debug_plugin_title_textview, mTitleRoot, false)
                        as TextView
                titleView.setText(data.name)
                // A tap scrolls with animation and moves the indicator right away; the page change
                // listener will also call updateLine on selection.
                titleView.setOnClickListener {
                    mViewPager.setCurrentItem(index, true)
                    updateLine(index)
                }
                if(pageData.size > 1){
                    mLineRoot.addView(lineView)
                    mTitleRoot.addView(titleView)
                    mLineList.add(lineView)
                    // Runs on each added page so the first indicator starts marked.
                    mLineList[0].visibility = View.VISIBLE
                }
            }
        }

        if(pageData.size > 1){
            mTitleRoot.visibility = View.VISIBLE
            mLineRoot.visibility = View.VISIBLE
            mLine.visibility = View.VISIBLE
        } else {
            mTitleRoot.visibility = View.GONE
            mLineRoot.visibility = View.GONE
            mLine.visibility = View.GONE
        }
    }

    /**
     * Hides every indicator and then shows the one at pos. pos must be below mLineList.size, which
     * holds because there is one indicator per page whenever the list is non-empty.
     */
    private fun updateLine(pos: Int) {
        if(mLineList.size > 0) {
            for (index in 0 until mLineList.size) {
                mLineList[index].visibility = View.INVISIBLE
            }
            mLineList[pos].visibility = View.VISIBLE
        }
    }

    /**
     * If the activity has been collected, nothing is built and mRootView stays null, so a later
     * getView retries. addChildItem must run before initChildView and the adapter, since both read
     * pageData.
     */
    override fun initView() {
        val activity = weakActivity.get()
        if(activity != null) {
            mRootView = LayoutInflater.from(activity)
                .inflate(R.layout.debug_plugin_base_info_item, null) as ViewGroup
            mRootView?.let {
                mViewPager = it.findViewById<View>(R.id.debug_plugin_viewpager) as ViewPager
                mTitleRoot = it.findViewById<View>(R.id.debug_plugin_linearlayout_title) as LinearLayout
                mLineRoot = it.findViewById<View>(R.id.debug_plugin_linearlayout_root) as LinearLayout
                mLine = it.findViewById<View>(R.id.debug_plugin_tv_line) as TextView
                addChildItem(pageData)
                initChildView()

                adapter = BaseInfoAdapter( pageData)
                mViewPager.adapter = adapter
                mViewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
                    override fun onPageScrollStateChanged(state : Int) {}
                    override fun onPageScrolled(position : Int,  positionOffset: Float, positionOffsetPixels : Int)  {}
                    override fun onPageSelected(position : Int)  {
                        updateLine(position)
                        // Records the selected page's type as the current tab.
                        TabID.setCurrentTabID(pageData[position].type)
                    }
                })
            }
        }
    }

    /**
     * Each child's destroy runs its own release. Clearing pageData afterwards makes getViewByType
     * return null until initView fills it again.
     */
    override fun release() {
        mLineList.clear()
        for(data in pageData) {
            data.baseView.destroy()
        }
        pageData.clear()
    }

}
