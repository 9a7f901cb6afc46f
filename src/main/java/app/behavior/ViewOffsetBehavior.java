/*
 * Lays its child out through the CoordinatorLayout as usual and remembers where that put the top.
 * It then shifts the child by the requested offset, so an offset set earlier survives relayouts.
 */
package app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * A behavior that moves its view vertically by an offset, kept across layouts.
 */
public class ViewOffsetBehavior extends CoordinatorLayout.Behavior<View> {

    private View view;
    private int layoutTop;
    private int offsetTop;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        view = child;
        layoutTop = child.getTop();
        applyOffset();
        return true;
    }

    /**
     * Returns true when the offset changed.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (offsetTop == offset) return false;
        offsetTop = offset;
        applyOffset();
        return true;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }

    private void applyOffset() {
        if (view != null) {
            // Moves by the gap between the wanted offset and the current shift from layoutTop, so
            // calling it again changes nothing. Example: layoutTop 100, top 110 and offset 30 move
            // the view by 20, to 130. Before the first layout, view is null and the offset is only
            // stored.
            ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        }
    }
}
