/*
 * Acts as the single container for every element view of a template. Element views are added here
 * at 0,0 straight away on the main thread, or queued and added by flushPending. Each touch goes to
 * the host first, then to the topmost visible touchable under it, then through a gesture detector,
 * then to the child views, and the root always consumes it. The touchable hit on down is kept in
 * pressed until up or cancel, and a click fires only on an up inside it.
 */
package com.zk.adengine.lk_view;

import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.input.Touchable;
import element.LayoutElement;
import engine.AdContext;

/**
 * The template's view: every element view sits in it at 0,0 (their translations place them).
 * Touches go to the host (down, move, up, fling) and to the touch areas of the template (buttons,
 * sliders), then to the element views. Element views made while the template is read off the
 * main thread wait until the template is complete.
 */
public class RootElement extends ViewGroup {
    public AdContext context;
    /** Layout nodes placed at the top level, outside any group. */
    public final ArrayList<LayoutElement> children = new ArrayList<LayoutElement>();
    /**
     * Views waiting for flushPending; both methods are synchronized on this object.
     */
    public final ArrayList<View> pending = new ArrayList<View>();
    /**
     * The touchable hit on ACTION_DOWN; it is cleared on up or cancel.
     */
    public Touchable pressed;
    public GestureDetector gestures;

    public RootElement(AdContext context) {
        super(context.context);
        this.context = context;
        setClipChildren(false);
        gestures = new GestureDetector(context.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                RootElement.this.context.container.onAdFling(down, up, velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // A double tap goes to the topmost visible touchable under the point.
                Touchable target = find(event.getX(), event.getY());
                if (target != null) target.onDoubleClick();
                return true;
            }
        });
    }

    public void addChild(LayoutElement element) {
        children.add(element);
        // Layout nodes that are also views are shown as well.
        if (element instanceof View) addElementView((View) element);
    }

    public synchronized void addElementView(View view) {
        // Prevents the same view being added twice, whether it is already attached or already
        // queued.
        if (view.getParent() != null || pending.contains(view)) return;
        // A view is added directly only on the main thread with an empty queue, so a later view
        // never overtakes views still waiting.
        if (Looper.myLooper() == Looper.getMainLooper() && pending.isEmpty()) addView(view);
        else pending.add(view);
    }

    /** On the main thread, once the template is read: its element views join. */
    public synchronized void flushPending() {
        for (View view : pending) {
            // A view that found a parent while queued is skipped.
            if (view.getParent() == null) addView(view);
        }
        pending.clear();
    }

    public Touchable find(float x, float y) {
        // The search runs from the last widget to the first, so later widgets win where they
        // overlap; hidden ones are skipped.
        for (int i = context.widgets.size() - 1; i >= 0; i--) {
            Touchable touchable = (Touchable) context.widgets.get(i);
            if (!touchable.isHidden() && touchable.contains(x, y)) return touchable;
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int w = getWidth(), h = getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                context.container.onAdTouchDown(event, w, h);
                pressed = find(x, y);
                if (pressed != null) pressed.onPress(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                context.container.onAdTouchMove(event, w, h);
                if (pressed != null) pressed.onDrag(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                context.container.onAdTouchUp(event, w, h);
                if (pressed != null) {
                    Touchable released = pressed;
                    // pressed is cleared before the release callbacks run.
                    pressed = null;
                    released.onRelease(x, y);
                    // A click needs ACTION_UP inside the pressed touchable: press a button and
                    // lift outside it, and only onRelease runs. CANCEL never clicks.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && released.contains(x, y)) released.onClick();
                }
                break;
        }
        // Every event reaches both the gesture detector and the children, and returning true keeps
        // the whole gesture here.
        gestures.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        Touchable target = find(event.getX(), event.getY());
        if (target != null) target.onHover(event.getX(), event.getY());
        return super.dispatchHoverEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // getDefaultSize uses the screen size only under UNSPECIFIED; under AT_MOST or EXACTLY it
        // takes the spec's size.
        setMeasuredDimension(getDefaultSize(context.screenWidth, widthMeasureSpec),
                getDefaultSize(context.screenHeight, heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every element view sits at 0,0 at its measured size; its translation places it.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
