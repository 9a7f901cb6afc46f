/*
 * A button the user can drag within its parent, which slides to the nearer side edge on release.
 * On down it stores the start points and reads the parent size. On move it shifts x and y by the
 * finger delta, clamped to the parent. On up it decides whether the gesture was a drag and calls
 * welt.
 */
package com.velvidex.base.debug.page.wiget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatButton
import kotlin.math.sqrt

class DragFloatButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

	// 最大滑动距离
	private val slop: Int = ViewConfiguration.get(context).scaledPagingTouchSlop

	// 父布局宽高
	private var parentWidth = 0
	private var parentHeight = 0

	// 是否拖动（解决拖动和点击冲突）
	private var isDrag = false
	private var lastRawX = 0
	private var lastRawY = 0
	private var downX = 0
	private var downY = 0

	// 自动靠边
	private fun welt(currentX: Int) {
		// The button already touches an edge, so there is nothing to animate.
		if (x == 0f || x == (parentWidth - width).toFloat()) return
		val targetX = 0
		val animator = animate()
			.setInterpolator(DecelerateInterpolator())
			.setDuration(300L)
		// Example: parent 1080, button 200 at x 500, release at rawX 700 ≥ 540, so it moves 380 to
		// x 880. currentX is a screen coordinate.
		val dis = if (currentX >= parentWidth / 2) parentWidth - width - x else targetX - x
		animator.xBy(dis)//重要方法，改变translationX实现移动
		animator.start()
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {
		val rawX = event.rawX.toInt()
		val rawY = event.rawY.toInt()
		when (event.action and MotionEvent.ACTION_MASK) {
			//DOWN
			MotionEvent.ACTION_DOWN -> {
				alpha = 0.5f
				isDrag = false
				//通知父布局不要拦截点击事件
				parent.requestDisallowInterceptTouchEvent(true)
				lastRawX = rawX
				downX = rawX
				lastRawY = rawY
				downY = rawY
				if (parent != null) {
					parentHeight = (parent as ViewGroup).height
					parentWidth = (parent as ViewGroup).width
				}
			}
			//Up
			MotionEvent.ACTION_UP -> {
				alpha = 1f
				val distanceX = rawX - downX
				val distanceY = rawY - downY
				//移动的距离>最大滑动距离则视为拖动
				isDrag = sqrt((distanceX * distanceX + distanceY * distanceY).toDouble()) > slop
				welt(rawX)
			}
			//MOVE
			MotionEvent.ACTION_MOVE -> {
				// The move is ignored until a down has stored a parent larger than the button.
				if (parentHeight <= height || parentWidth <= width) return false
				alpha = 0.5f
				var nextX = x + (rawX - lastRawX)
				var nextY = y + (rawY - lastRawY)

				nextX = when {
					nextX < 0 -> 0f
					nextX > parentWidth - width -> (parentWidth - width).toFloat()
					else -> nextX
				}
				nextY = when {
					nextY < 0 -> 0f
					(nextY + height) > parentHeight -> (parentHeight - height).toFloat()
					else -> nextY
				}

				x = nextX
				y = nextY
				lastRawX = rawX
				lastRawY = rawY
			}
		}
		// A drag passes super a cancel in place of the up event, so no click fires.
		if (isDrag) {
			val cancel = MotionEvent.obtain(event)
			cancel.action = MotionEvent.ACTION_CANCEL
			super.onTouchEvent(cancel)
			cancel.recycle()
			return true
		}
		return super.onTouchEvent(event)
	}

}
