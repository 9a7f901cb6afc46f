/*
 * Turns a template tag into an Android view whose look comes from expression attributes.
 * readBaseAttributes builds the attributes, which call back through setProperty and
 * onPropertyChanged. Those calls run refresh, which adds the parent group's absolute values,
 * animation extras and offsets, then writes translation, rotation, alpha and visibility onto the
 * view. refresh also starts or stops the animations when visibility changes. parseChildren walks
 * child tags until this element's closing tag, handing each to parseChild, which builds animations
 * or nested elements. setParentGroup links the element to a group and to the root view.
 */
package com.zk.adengine.lk_view;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import animation.AlphaAnimation;
import animation.PositionAnimation;
import animation.RotationAnimation;
import animation.SizeAnimation;
import animation.TimedAnimation;
import app.layout.LayoutContainer;
import attribute.ElementAttribute;
import element.LayoutElement;
import engine.AdContext;

/**
 * A template element as a view: x, y, w, h, rotation, pivotX, pivotY, alpha and visibility
 * attributes (expressions), combined with its group's absolute values and its animations into the
 * view's translation, size, rotation, alpha and visibility. Child tags are key-frame animations
 * and, for frames, nested elements. Elements sit in the root view at 0,0; the translation places
 * them.
 */
public class BaseElement extends ViewGroup implements LayoutElement, ElementAttribute.PropertyListener {
    public AdContext context;
    /** The same context: frames and attributes are loaded through it. */
    public AdContext imageLoader;
    public String name;
    public ElementAttribute left, top, width, height, rotation, pivotX, pivotY, alpha, visibility;
    public final RectF bounds = new RectF();
    public LayoutContainer parentGroup;
    public final ArrayList<TimedAnimation> animations = new ArrayList<TimedAnimation>();
    /**
     * 255 means no extra fading; refresh multiplies it in as extraAlpha / 255.
     */
    public float extraAlpha = 255.0f;
    public float extraRotation, extraRotationX, extraRotationY;
    public float translateX, translateY, offsetX, offsetY;
    /**
     * A multiplier in getAbsoluteVisibility; setActive(0) hides the element whatever its
     * visibility attribute says.
     */
    public float active = 1.0f;
    /**
     * True while this element's animations run; refresh compares it with visibility to decide
     * whether to play or stop.
     */
    public boolean playing;

    public BaseElement(AdContext context) {
        super(context.context);
        this.context = context;
        this.imageLoader = context;
        // A ViewGroup skips onDraw by default; subclasses draw in onDraw, so drawing is turned on.
        setWillNotDraw(false);
        // Children are translated and rotated past their parent's bounds, so clipping would cut
        // them off.
        setClipChildren(false);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AdContext getEngineUtil() {
        return context;
    }

    public void readBaseAttributes(XmlPullParser xml) {
        name = xml.getAttributeValue(null, "name");
        // Each attribute reads its first name and falls back to the second, so x and left both
        // work.
        left = attribute(xml, "x", "left", 0, true);
        top = attribute(xml, "y", "top", 0, true);
        width = attribute(xml, "w", "width", 0, true);
        height = attribute(xml, "h", "height", 0, true);
        rotation = attribute(xml, "rotation", "angle", 0, false);
        pivotX = attribute(xml, "pivotX", "centerX", 0, true);
        pivotY = attribute(xml, "pivotY", "centerY", 0, true);
        // Alpha defaults to 255, fully opaque, and visibility to 1, shown.
        alpha = attribute(xml, "alpha", null, 255, false);
        visibility = attribute(xml, "visibility", null, 1, false);
        // refresh returns early until all five attributes it needs exist, so the calls made while
        // they are built have no effect; this call applies them together.
        refresh();
    }

    private ElementAttribute attribute(XmlPullParser xml, String key, String otherKey, float def, boolean scaled) {
        String value = xml.getAttributeValue(null, key);
        if (value == null && otherKey != null) value = xml.getAttributeValue(null, otherKey);
        // w and h are renamed width and height so setProperty's width or height check matches;
        // every other key keeps its first name, for example x.
        String property = key.equals("w") ? "width" : key.equals("h") ? "height" : key;
        // Positions, sizes and pivots pass true for scaled; rotation, alpha and visibility pass
        // false.
        return new ElementAttribute(context, property, value, def, this, scaled);
    }

    /** Reads the child tags up to the closing tag; false if the document ends first or on error. */
    public boolean parseChildren(XmlPullParser xml, String tag) {
        try {
            int event;
            while ((event = xml.next()) != XmlPullParser.END_DOCUMENT) {
                // Only an END_TAG whose name equals this element's tag ends the loop; closing tags
                // of unknown children pass through.
                if (event == XmlPullParser.END_TAG && xml.getName().equals(tag)) {
                    return true;
                }
                if (event == XmlPullParser.START_TAG) {
                    parseChild(xml, xml.getName());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /** One child tag; unknown tags are skipped (their own children still come here). */
    public void parseChild(XmlPullParser xml, String tag) {
        TimedAnimation animation = null;
        if (tag.equals("PositionAnimation")) animation = new PositionAnimation(this);
        else if (tag.equals("AlphaAnimation")) animation = new AlphaAnimation(this);
        else if (tag.equals("RotationAnimation")) animation = new RotationAnimation(this);
        else if (tag.equals("SizeAnimation")) animation = new SizeAnimation(this);
        // An animation tag is consumed here even if it fails to parse; a failed one is simply not
        // kept.
        if (animation != null) {
            if (animation.parse(xml)) {
                context.registerAnimation(animation);
                animations.add(animation);
                // The new animation starts at once only if the element is already playing.
                if (playing) animation.start();
            }
            return;
        }
        BaseElement child = null;
        if (tag.equals("Image")) {
            AdView image = new AdView(context);
            if (image.parse(xml, tag)) child = image;
        } else if (tag.equals("Text")) {
            TextElement text = new TextElement(context);
            if (text.inflate(xml, tag)) child = text;
        } else if (tag.equals("ImageNumber")) {
            NumberElement number = new NumberElement(context);
            if (number.inflate(xml, tag)) child = number;
        } else if (tag.equals("Frame")) {
            AdLinkView frame = new AdLinkView(context);
            if (frame.parseLayout(xml, tag)) child = frame;
        }
        // Only children that parsed successfully are added; named ones are also registered in the
        // context's namedElements.
        if (child != null) {
            addView(child);
            if (child.getName() != null) context.namedElements.put(child.getName(), child);
        }
    }

    /** Joins a group: the group passes its changes down, the root view shows this element. */
    public void setParentGroup(LayoutContainer group) {
        // The group is recorded before refresh so its absolute values are included.
        parentGroup = group;
        group.addChild(this);
        // The root ignores a view that already has a parent or is already queued.
        context.rootElement.addElementView(this);
        refresh();
    }

    public void setSize(float w, float h) {
        // Before readBaseAttributes runs, width and height are null and the call does nothing.
        if (width != null) width.setValue(w);
        if (height != null) height.setValue(h);
    }

    /** One of this element's attributes changed. */
    public void setProperty(String name, float value) {
        // onMeasure reads the size from the attributes, so a size change needs a new layout pass.
        if ("width".equals(name) || "height".equals(name)) {
            requestLayout();
        }
        refresh();
    }

    @Override
    public void updateProperty(String name, float value) {
        setProperty(name, value);
    }

    /** Elements take no touch of their own; frames do. */
    public void setTouchEnabledValue(String value) {
    }

    public float elementWidth() {
        // Without a width attribute the width counts as 0.
        return width == null ? 0 : width.getValue();
    }

    public float elementHeight() {
        return height == null ? 0 : height.getValue();
    }

    public float getAbsoluteVisibility() {
        float group = parentGroup != null ? parentGroup.getAbsoluteVisibility() : 1.0f;
        // The group's, the element's own and active all multiply, so any zero hides it. A group at
        // 1, visibility 0.5 and active 1 give 0.5, which is shown.
        return group * (visibility == null ? 1 : visibility.getValue()) * active;
    }

    /** Puts the combined values on the view, and plays the animations while visible. */
    public void refresh() {
        // Only runs once readBaseAttributes has built these attributes.
        if (left == null || top == null || rotation == null || alpha == null || visibility == null) return;
        float x = left.getValue() + translateX + offsetX;
        float y = top.getValue() + translateY + offsetY;
        float r = rotation.getValue() + extraRotation;
        // Alpha 200 with extraAlpha 255 gives 200; a group alpha of 128 then makes it 200 × 128 /
        // 255 ≈ 100.4.
        float a = alpha.getValue() * extraAlpha / 255.0f;
        float rx = extraRotationX, ry = extraRotationY;
        if (parentGroup != null) {
            x += parentGroup.getAbsoluteX();
            y += parentGroup.getAbsoluteY();
            r += parentGroup.getAbsoluteRotation();
            rx += parentGroup.getAbsoluteRotationX();
            ry += parentGroup.getAbsoluteRotationY();
            a = a * parentGroup.getAbsoluteAlpha() / 255.0f;
        }
        // Bounds always start at 0,0; the position comes only from the translation.
        bounds.set(0, 0, elementWidth(), elementHeight());
        setTranslationX(x);
        setTranslationY(y);
        // A missing pivot counts as 0, the top-left corner.
        setPivotX(pivotX == null ? 0 : pivotX.getValue());
        setPivotY(pivotY == null ? 0 : pivotY.getValue());
        setRotation(r);
        setRotationX(rx);
        setRotationY(ry);
        // Clamped to 0..255, then scaled to the view's 0..1 range: 300 becomes 1.0 and -10 becomes
        // 0.
        setAlpha(Math.max(0, Math.min(255, a)) / 255.0f);
        boolean shown = getAbsoluteVisibility() != 0.0f;
        // INVISIBLE keeps the view measured and laid out while hidden.
        setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        // Animations are touched only when visibility changes. playing starts false, so the first
        // visible refresh calls play.
        if (shown != playing) {
            if (shown) play();
            else stop();
        }
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the element's attributes; the specs are ignored.
        setMeasuredDimension((int) elementWidth(), (int) elementHeight());
        // The element's own size ignores the specs, but the children get the parent's specs
        // unchanged.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child sits at 0,0; its translation places it.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public void onPropertyChanged(String key) {
        refresh();
    }

    @Override
    public void setActive(float active) {
        this.active = active;
        // Changing active changes the absolute visibility, so refresh may start or stop
        // animations.
        refresh();
    }

    @Override
    public void setVisibility(float visibility) {
        // Only the attribute is set here; if it is null, the call does nothing.
        if (this.visibility != null) this.visibility.setValue(visibility);
    }

    @Override
    public void setExtraAlpha(float alpha) {
        extraAlpha = alpha;
        refresh();
    }

    @Override
    public void setExtraRotation(float rotation) {
        extraRotation = rotation;
        refresh();
    }

    @Override
    public void setExtraRotationX(float rotation) {
        extraRotationX = rotation;
        refresh();
    }

    @Override
    public void setExtraRotationY(float rotation) {
        extraRotationY = rotation;
        refresh();
    }

    @Override
    public void setTranslation(float x, float y) {
        translateX = x;
        translateY = y;
        refresh();
    }

    @Override
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        refresh();
    }

    @Override
    public void onLayoutChanged(float scaleX, float scaleY) {
    }

    @Override
    public void start() {
        // Resets the animations and clears playing, so the next refresh that finds the element
        // shown calls play.
        for (TimedAnimation animation : animations) {
            animation.reset();
        }
        playing = false;
    }

    @Override
    public void play() {
        playing = true;
        // play recurses into child elements, while stop only stops this element's own animations.
        for (TimedAnimation animation : animations) {
            animation.start();
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BaseElement) ((BaseElement) getChildAt(i)).play();
        }
    }

    @Override
    public void stop() {
        playing = false;
        for (TimedAnimation animation : animations) {
            animation.stop();
        }
    }
}
