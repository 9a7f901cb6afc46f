/*
 * Lets the user move and resize a host content view through two radio groups. initView inflates
 * the settings layout, finds the groups and buttons and checks bottom and half. It then attaches
 * listeners that map the checked id to an ISetting code and pass it to setPosition or setSize.
 * Both setters edit mContentView's params in place and request a layout.
 */
package com.velvidex.base.debug.page.tabs.setting

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MScreen
import java.lang.ref.WeakReference

class SettingView(weakActivity: WeakReference<Activity>, private val mContentView: ViewGroup) :
	BaseView(weakActivity) {

	private var position: RadioGroup? = null
	private var size: RadioGroup? = null
	private var mFull: RadioButton? = null
	private var mHalf: RadioButton? = null

	private var mTop: RadioButton? = null
	private var mBottom: RadioButton? = null

	/**
	 * Size and position codes don't overlap, and 0 stands for an id the listeners don't recognise.
	 */
	object ISetting {
		const val FULL = 2
		const val HALF = 1
		const val TOP = 3
		const val BOTTOM = 4
	}

	private fun setPosition(position: Int) {
		// The cast throws if mContentView isn't laid out by a FrameLayout.
		val params = mContentView.layoutParams as FrameLayout.LayoutParams
		params.topMargin = 0
		mContentView.setPadding(0, MScreen.dp2px(60), 0, 0)
		// Any other code, such as 0, keeps the old gravity, though the margin and padding reset
		// still applies.
		when (position) {
			ISetting.TOP -> {
				params.gravity = Gravity.TOP
			}
			ISetting.BOTTOM -> {
				params.gravity = Gravity.BOTTOM
			}
		}
		mContentView.requestLayout()
	}

	private fun setSize(size: Int) {
		val params = mContentView.layoutParams as FrameLayout.LayoutParams
		mContentView.setPadding(0, MScreen.dp2px(60), 0, 0)
		// If the activity is gone, nothing is resized and no layout is requested, though the
		// padding has already changed.
		weakActivity.get()?.let {
			when (size) {
				ISetting.HALF -> {
					// Example: on a 2000 px tall screen the panel becomes 2000 * 3 / 5 = 1200 px
					// high.
					val height = MScreen.getScreenHeight() * 3 / 5
					params.apply {
						width = MScreen.getScreenWidth()
						this.height = height
					}
				}
				ISetting.FULL -> {
					params.apply {
						width = MScreen.getScreenWidth()
						height = MScreen.getScreenHeight()
					}
				}
			}
			mContentView.requestLayout()
		}
	}

	override fun initView() {
		val activity = weakActivity.get()

		if (activity != null) {
			mRootView = LayoutInflater.from(activity)
				.inflate(R.layout.debug_plugin_tab_setting, null) as ViewGroup
		}

		mRootView?.let { contentView ->
			position = contentView.findViewById(R.id.debug_plugin_setting_item_tag_group)
			size = contentView.findViewById(R.id.debug_plugin_setting_item_tag_size)
			mTop = contentView.findViewById(R.id.debug_plugin_setting_item_tag_group_top)
			mBottom = contentView.findViewById(R.id.debug_plugin_setting_item_tag_group_bottom)
			mFull = contentView.findViewById(R.id.debug_plugin_setting_item_tag_size_full)
			mHalf = contentView.findViewById(R.id.debug_plugin_setting_item_tag_size_half)
		}

		// The defaults are checked before the listeners exist, so they don't call the setters and
		// the host keeps its layout until the user picks.
		mBottom?.isChecked = true
		mHalf?.isChecked = true

		position?.setOnCheckedChangeListener { _, viewId ->
			var i = 0
			if (viewId == R.id.debug_plugin_setting_item_tag_group_top) {
				i = ISetting.TOP
			} else if (viewId == R.id.debug_plugin_setting_item_tag_group_bottom) {
				i = ISetting.BOTTOM
			}
			setPosition(i)
		}

		size?.setOnCheckedChangeListener { _, viewId ->
			var i = 0
			if (viewId == R.id.debug_plugin_setting_item_tag_size_half) {
				i = ISetting.HALF
			} else if (viewId == R.id.debug_plugin_setting_item_tag_size_full) {
				i = ISetting.FULL
			}
			setSize(i)
		}
	}

	override fun release() {

	}
}
