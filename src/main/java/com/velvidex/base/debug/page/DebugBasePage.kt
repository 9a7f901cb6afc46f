/*
 * Builds a debug overlay inside an activity's content view: a row of tabs drives a ViewPager whose
 * pages come from the subclass's getTabData(). initView inflates the layout, links tab clicks and
 * page swipes so one tab view stays selected, and sizes the content and settings areas to full
 * screen width and three fifths of screen height. showOrHide toggles the overlay, rebuilding it
 * through initView after release() has cleared the root, refreshing common info from the plugin
 * config and reporting the new visibility through the optional callback.
 */
package com.velvidex.base.debug.page

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.velvidex.base.R
import com.velvidex.base.debug.DebugPlugin
import com.velvidex.base.debug.page.base.BaseInfoAdapter
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.debug.page.base.PageData
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.library.tool.MScreen

import java.lang.ref.WeakReference

abstract class DebugBasePage constructor(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

  private var mPageHideCallback: MCallBackResult<Boolean>? = null
  private lateinit var mParentView: ViewGroup
  private lateinit var mContentView: ViewGroup
  private lateinit var mTabLayout: LinearLayout
  private lateinit var mScrollView: HorizontalScrollView
  private lateinit var mViewPager: ViewPager
  private lateinit var mSettingRoot: FrameLayout
  private lateinit var pageData: MutableList<PageData>
  /**
   * Holds the highlighted tab; it is assigned only from the first tab in initTabView, so
   * getTabData must return at least one entry before any tab click or page change reads it.
   */
  private lateinit var mSelectView: View

  override fun initView() {
    // If the activity has already been collected, nothing is built and the lateinit views stay
    // unset.
    var activity = weakActivity.get() ?: return
    mParentView = activity.findViewById(android.R.id.content)
    mRootView = LayoutInflater.from(activity)
      .inflate(R.layout.debug_plugin_function, mParentView, false) as ViewGroup
    mRootView?.run {
      mTabLayout = findViewById(R.id.debug_plugin_content_tab)
      mScrollView = findViewById(R.id.debug_plugin_content_lear)
      mViewPager = findViewById(R.id.debug_plugin_content_vp)
      mContentView = findViewById(R.id.debug_plugin_content)
      mSettingRoot = findViewById(R.id.debug_plugin_content_setting)
      findViewById<View>(R.id.debug_plugin_cancel).setOnClickListener { showOrHide() }
    }
    pageData = getTabData()
    mViewPager.adapter = BaseInfoAdapter(pageData)
    mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

      override fun onPageScrollStateChanged(state: Int) {

      }

      override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
      ) {

      }

      // A swipe moves the highlight to the tab at the same index, scrolls the strip to that tab's
      // position and records the page's type as the current tab ID.
      override fun onPageSelected(position: Int) {
        mSelectView.isSelected = false
        mTabLayout.getChildAt(position)?.run {
          isSelected = true
          mSelectView = this
          mScrollView.scrollTo(mSelectView.x.toInt(), mSelectView.y.toInt())
        }
        TabID.setCurrentTabID(pageData[position].type)
      }
    })

    initTabView()
    mRootView?.visibility = View.GONE
    // With a 2400 px screen height this gives 2400 * 3 / 5 = 1440 px; the multiplication comes
    // first so integer truncation happens only once.
    val height = MScreen.getScreenHeight() * 3 / 5
    val width = MScreen.getScreenWidth()
    mContentView.layoutParams?.let {
      it.height = height
    }
    mContentView.layoutParams?.let {
      it.width = width
    }
    mContentView.requestLayout()

    mSettingRoot.layoutParams?.let {
      it.height = height
    }
    mSettingRoot.layoutParams?.let {
      it.width = width
    }
    mSettingRoot.requestLayout()
  }

  private fun initTabView() {
    for (i in pageData.indices) {
      var layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      )
      var tabView = View.inflate(weakActivity.get(), R.layout.debug_plugin_function_tab_item, null)
      var textView = tabView.findViewById<TextView>(R.id.debug_plugin_tab_item_text)
      tabView.setOnClickListener {
        mSelectView.isSelected = false
        it.isSelected = true
        mSelectView = it
        // The tag is the tab's index, set below; the jump has no animation, and it still fires
        // onPageSelected, which selects the same tab again.
        var intValue = it.tag as Int
        mViewPager.setCurrentItem(intValue, false)
      }
      tabView.tag = i
      textView.text = this.pageData[i].name
      mTabLayout.addView(tabView, layoutParams)
    }
    mTabLayout.getChildAt(0)?.let { mSelectView = it }
    mSelectView.isSelected = true
  }

  /**
   * After this, mRootView is null, so the next showOrHide calls initView, which fetches fresh tab
   * data and adds new tab views.
   */
  override fun release() {
    if (pageData.isNotEmpty()) {
      for (data in pageData) {
        data.baseView.destroy()
      }
    }
    pageData.clear()
    mRootView?.run {
      (parent as ViewGroup?)?.removeView(mRootView)
      removeAllViews()
      mRootView = null
    }
  }

  fun showOrHide(): Boolean {
    // The settings area is hidden on every toggle, whether the overlay opens or closes.
    mSettingRoot.visibility = View.GONE
    if (mRootView != null && mRootView!!.visibility == View.VISIBLE) {
      if (mRootView?.parent != null) {
        (mRootView?.parent as ViewGroup).removeView(mRootView)
      }
      mRootView?.visibility = View.GONE
      DebugPlugin.getInstance().getConfig().updateCommonInfo()
      mPageHideCallback?.onResult(false)
      return false
    }
    DebugPlugin.getInstance().getConfig().updateCommonInfo()
    if (mRootView == null) {
      initView()
    }
    // Detaching from any earlier parent first is required because addView throws if the view
    // already has a parent.
    if (mRootView?.parent != null) {
      (mRootView?.parent as ViewGroup).removeView(mRootView)
    }
    mParentView.addView(mRootView)
    mRootView?.visibility = View.VISIBLE
    mPageHideCallback?.onResult(true)
    return true
  }

  abstract fun getTabData(): MutableList<PageData>

  val rootContentView: ViewGroup
    get() {
      return mContentView
    }

  /**
   * The callback receives true when the overlay is shown and false when it is hidden.
   */
  fun setPageVisibleCallback(callback: MCallBackResult<Boolean>) {
    mPageHideCallback = callback
  }
}
