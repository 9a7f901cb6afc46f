/*
 * Turns vertical touch drags on a CoordinatorLayout child into changes of its top/bottom offset,
 * then continues them as a fling. onInterceptTouchEvent decides on ACTION_DOWN whether a drag may
 * start and claims later moves once they pass the touch slop. onTouchEvent shifts the offset by
 * each move and, on ACTION_UP, hands the measured velocity to fling. fling drives an OverScroller
 * and posts a FlingRunnable on each animation frame until the scroller stops, then calls
 * onFlingFinished. Subclasses supply the limits and the clamping, while the pointer id, last Y,
 * dragging flag, tracker and scroller are state shared by these calls.
 */
package app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public abstract class DragBehavior extends ViewOffsetBehavior {

    /**
     * 惯性滑动使用的滚动器
     */
    public OverScroller scroller;

    /**
     * 惯性滑动任务
     */
    public Runnable flingRunnable;
    /**
     * 跟踪给定视图的当前速度的帮助器类,这主要用于捕捉用于在运动在屏幕上移动物理对象的触摸
     */
    public VelocityTracker velocityTracker;

    public DragBehavior() {
        super();
    }

    public DragBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checked on ACTION_DOWN; when it returns false no drag starts for that gesture.
     */
    public abstract boolean canDragView(View view);

    /**
     * Used as the lower bound for offsets during a finger drag, with 0 as the upper bound, so it
     * is expected to be zero or negative.
     */
    public abstract int getMaxDragOffset(View view);

    /**
     * On release the fling runs between the negation of this range and 0; a range of 200 gives
     * bounds of -200 to 0.
     */
    public abstract int getScrollRangeForView(View view);

    /**
     * 获取当前视图的位移的Y
     *
     * @return
     */
    public int getTopBottomOffsetForScrollingSibling() {
        return getTopAndBottomOffset();
    }

    /**
     * 不限制上下界地设置偏移量
     *
     * @param parent
     * @param header
     * @param newOffset 我们想要限制的 偏移量
     * @return
     */
    public int clampViewPositionFull(CoordinatorLayout parent, View header, int newOffset) {

        // Passing Integer.MIN_VALUE and Integer.MAX_VALUE leaves any limiting to the subclass; the
        // fling frames use it because the scroller already keeps its Y inside the bounds given to
        // fling.
        return clampViewPosition(parent, header, newOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * @param parent    父布局
     * @param header    滚动的布局
     * @param newOffset 我们想要限制的 偏移量
     * @param minOffset
     * @param maxOffset
     * @return
     */
    public abstract int clampViewPosition(CoordinatorLayout parent, View header, int newOffset, int minOffset, int maxOffset);

    public abstract void onFlingFinished(CoordinatorLayout parent, View layout);

    /** Tracks the {@link MotionEvent#getPointerId(int) id} of the pointer
     *  which is used to perform the behavior of a scrolling gesture. */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Y of the active pointer at the last handled event; each move is measured against it and then
     * it is replaced.
     */
    public int lastTouchY;
    /**
     * Set on ACTION_DOWN when the touch lands on a draggable child and cleared on up or cancel;
     * onTouchEvent reports events as consumed while it is true.
     */
    public boolean isDragging;

    /**
     * -1 marks the slop as not yet read; it is loaded from ViewConfiguration on the first
     * intercepted event.
     */
    public int touchSlop = -1;

    /**
     * Creates the tracker lazily; onTouchEvent recycles it and sets it back to null at the end of
     * each gesture.
     */
    public final void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // 如果触摸Slop未初始化,初始化它
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // 第一部分:检查当前是否在拖动,如果在拖动,返回true,表示我们想要处理这个手势
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isDragging) {
            final int activePointerId = this.activePointerId;
            if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                // 没有有效的触摸点
                return false;
            }

            // 我们有一个潜在的滚动手势活动,需要检查是否确实在滚动
            final int pointerIndex = ev.findPointerIndex(activePointerId);
            // The tracked pointer may no longer be in this event, so a missing index means no
            // interception.
            if (pointerIndex == -1) {
                return false;
            }

            final int y = (int) ev.getY(pointerIndex);
            final int yDiff = Math.abs(y - lastTouchY);
            // Only a move larger than the slop counts as a drag; with a slop of 16 and lastTouchY
            // 300, a y of 310 is not intercepted while a y of 320 is.
            if (yDiff > touchSlop) {
                // 已经超过 touch slop，开始拦截拖动手势
                // 需要更新上次触摸y，这样我们就不会让 坐标更新跳得太厉害
                lastTouchY = y;
                return true;
            }
        }

        // Second, 处理可能发生的按下操作
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture starts, so any pointer from the previous gesture is forgotten before
            // deciding whether to drag.
            activePointerId = MotionEvent.INVALID_POINTER_ID;

            final int x = (int) ev.getX();
            final int y = (int) ev.getY();

            // A drag starts only if the subclass allows it and the down point lies inside the
            // child's bounds.
            isDragging = canDragView(child) && parent.isPointInChildBounds(child, x, y);
            // 检查我们是否正在处理拖拽手势。如果是，则记录初始触摸位置
            if (isDragging) {
                lastTouchY = y;
                // The first pointer of the gesture is the one followed until it is lifted.
                activePointerId = ev.getPointerId(0);
                ensureVelocityTracker();

                // 如果正在惯性滚动，停止它
                final OverScroller scroller = this.scroller;
                if (scroller != null && !scroller.isFinished()) {
                    // Stopping a running fling and intercepting the down lets the finger catch the
                    // moving view; on this path the down is not added to the velocity tracker.
                    scroller.abortAnimation();
                    // 返回true, 拦截此次按下事件
                    return true;
                }
            }
        }

        // Events that reach here are fed to the tracker so the release velocity reflects the whole
        // gesture.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean handled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                final VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    // 添加当前的手势到我们的速度追踪器，这样我们就可以计算惯量
                    velocityTracker.addMovement(ev);
                    // 1000 gives the velocity in pixels per second, the unit OverScroller.fling
                    // takes.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float yvel = velocityTracker.getYVelocity(activePointerId);

                    // The fling starts at the current offset and can end anywhere between the
                    // negated scroll range and 0.
                    fling(parent, child, -getScrollRangeForView(child), 0, yvel);
                    handled = true;
                }
                // 继续向下执行以重置状态
            }
            // Reached on cancel and by fall-through from ACTION_UP, so the tracker is recycled
            // after the fling velocity was read; with it null, the final addMovement below is
            // skipped.
            case MotionEvent.ACTION_CANCEL: {
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    return false;
                }

                final int y = (int) ev.getY(pointerIndex);
                // dy is positive when the finger moves up, and scrollAndClamp subtracts it from
                // the offset so the view follows the finger; offset -50, lastTouchY 300 and y 320
                // give dy -20 and a requested offset of -30.
                final int dy = lastTouchY - y;
                lastTouchY = y;
                // 按拖动距离滚动并限制偏移
                scrollAndClamp(parent, child, dy, getMaxDragOffset(child), 0);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int actionIndex = ev.getActionIndex();

                // 切换到另一个触摸点
                final int newIndex = actionIndex == 0 ? 1 : 0;
                activePointerId = ev.getPointerId(newIndex);
                // Adding 0.5 before the int cast rounds to the nearest pixel, so the next move is
                // measured from the new pointer instead of jumping.
                lastTouchY = (int) (ev.getY(newIndex) + 0.5f);
                break;
            }
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        // While a drag is active every event is reported as consumed, as is a release that started
        // a fling.
        return isDragging || handled;
    }


    /**
     * Turns a finger delta into an absolute offset, the current offset minus dy, and returns
     * whatever clampViewPosition makes of it within the given bounds.
     */
    public final int scrollAndClamp(CoordinatorLayout parent, View layout, int dy, int minOffset, int maxOffset) {
        /**
         * getTopBottomOffsetForScrollingSibling 就是 当前Header的位移的Y
         */
        return clampViewPosition(parent, layout, getTopBottomOffsetForScrollingSibling() - dy, minOffset, maxOffset);
    }


    public final boolean fling(CoordinatorLayout parent, View layout, int minOffset,
                               int maxOffset, float velocityY) {
        // A pending frame task from an earlier fling is removed first so two runnables never move
        // the view at once.
        if (flingRunnable != null) {
            layout.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }

        if (scroller == null) {
            scroller = new OverScroller(layout.getContext());
        }

        scroller.fling(
                0, getTopAndBottomOffset(), // curr
                0, Math.round(velocityY), // velocity.
                0, 0, // x
                minOffset, maxOffset); // y

        // If the scroller reports no motion left, no frame task is posted and onFlingFinished runs
        // at once.
        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(parent, layout);
            // 在下一动画帧执行惯性滑动任务
            ViewCompat.postOnAnimation(layout, flingRunnable);
            return true;
        } else {
            onFlingFinished(parent, layout);
            return false;
        }
    }

    /**
     * An inner class so it reads the outer scroller; each run advances the scroller one step,
     * applies its Y as the offset, and reposts itself until the scroller has finished.
     */
    public class FlingRunnable implements Runnable {
        public final CoordinatorLayout parent;
        public final View targetView;

        public FlingRunnable(CoordinatorLayout parent, View layout) {
            this.parent = parent;
            targetView = layout;
        }

        @Override
        public void run() {

            // Without a scroller the run does nothing, so neither the offset nor onFlingFinished
            // is touched.
            if (targetView != null && scroller != null) {
                //当computeScrollOffset()返回true时，这个动画尚未完成，而我们还没有到达最终 位置
                if (scroller.computeScrollOffset()) {
                    // 截取偏移量
                    clampViewPositionFull(parent, targetView, scroller.getCurrY());
                    // 再次将其发布到下一帧
                    ViewCompat.postOnAnimation(targetView, this);
                } else {
                    // 结束惯性动画
                    onFlingFinished(parent, targetView);
                }
            }
        }
    }
}
