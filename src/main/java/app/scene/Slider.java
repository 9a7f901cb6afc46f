/*
 * Turns touches into a slide gesture. parseContent reads the touch box, the path, the three state
 * groups and the triggers, then shows only Normal. onPress records where the finger and the path
 * start. onDrag moves all states by the path's offset from that start, and swaps Pressed and
 * Reached as the finger crosses the path's span. onRelease fires "reach" or "up" and returns to
 * Normal. onDrag and onRelease act only after onPress, and onPress uses path, which a parse that
 * returned true always set.
 */
package app.scene;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.input.Touchable;
import app.ui.config.TriggerElement;
import attribute.ElementAttribute;
import engine.AdContext;

/**
 * A handle dragged along a path: the x, y, w, h attributes place the handle's touch area, Path
 * holds the positions it may take (PathInterpolator2), Normal, Pressed and Reached hold the
 * elements shown at rest, while held and once the end is reached (they move with the handle), and
 * Trigger children run on "down", "up" and "reach" (released at the end of the path).
 */
public class Slider implements Touchable {
    public AdContext context;
    public String name;
    public ElementAttribute x, y, w, h;
    public PathInterpolator2 path;
    public ElementLoader normalState, pressedState, reachedState;
    public ArrayList<TriggerElement> triggers = new ArrayList<TriggerElement>();
    public boolean enabled = true;
    /**
     * pressed holds only between onPress and onRelease; reached records whether the latest drag
     * covered the path's span, and it picks "reach" over "up" on release.
     */
    public boolean pressed, reached;
    /**
     * Finger position at press (downX, downY) and path position at press (startX, startY); every
     * drag is measured from these.
     */
    public float downX, downY, startX, startY;

    public Slider(AdContext context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public boolean parseContent(XmlPullParser parser, String tag) {
        try {
            name = parser.getAttributeValue(null, "name");
            x = new ElementAttribute(context, null, parser.getAttributeValue(null, "x"), 0, null, true);
            y = new ElementAttribute(context, null, parser.getAttributeValue(null, "y"), 0, null, true);
            w = new ElementAttribute(context, null, parser.getAttributeValue(null, "w"), 0, null, true);
            h = new ElementAttribute(context, null, parser.getAttributeValue(null, "h"), 0, null, true);
            int event;
            // Reads children until this slider's own end tag; running out of document first ends
            // in return false.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    show(normalState);
                    hide(pressedState);
                    hide(reachedState);
                    // Parsing succeeds only with a usable path; state groups and triggers are
                    // optional.
                    return path != null;
                }
                if (event != XmlPullParser.START_TAG) continue;
                String child = parser.getName();
                if (child.equals("Path")) {
                    path = new PathInterpolator2(context);
                    // A Path that fails to parse leaves no path, which fails the slider unless a
                    // later Path parses.
                    if (!path.parsePoints(parser, "Path")) path = null;
                } else if (child.equals("Normal")) {
                    normalState = state(parser, child);
                } else if (child.equals("Pressed")) {
                    pressedState = state(parser, child);
                } else if (child.equals("Reached")) {
                    reachedState = state(parser, child);
                } else if (child.equals("Trigger")) {
                    TriggerElement trigger = new TriggerElement(context);
                    if (trigger.parse(parser, "Trigger")) triggers.add(trigger);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private ElementLoader state(XmlPullParser parser, String tag) {
        ElementLoader loader = new ElementLoader(context);
        // A group that fails to parse becomes null, and show, hide and moveStates skip nulls.
        return loader.parseUntilEnd(parser, tag) ? loader : null;
    }

    private static void show(ElementLoader state) {
        if (state != null) state.show();
    }

    private static void hide(ElementLoader state) {
        if (state != null) state.hide(true);
    }

    private void fire(String event) {
        for (TriggerElement trigger : triggers) {
            if (event.equals(trigger.event)) trigger.execute();
        }
    }

    private void moveStates(float dx, float dy) {
        for (ElementLoader state : new ElementLoader[]{normalState, pressedState, reachedState}) {
            if (state != null) state.translate(dx, dy);
        }
    }

    /** "true" enables the slider, "false" disables it, "toggle" flips it. */
    public void setBooleanValue(String value) {
        if (value.equals("true")) enabled = true;
        else if (value.equals("false")) enabled = false;
        else if (value.equals("toggle")) enabled = !enabled;
    }

    @Override
    public boolean isHidden() {
        return !enabled;
    }

    @Override
    public boolean contains(float px, float py) {
        // Built from the current attribute values on each call, so the box follows variable
        // changes; with x 10 and w 50 it takes 10 <= px < 60.
        return new RectF(x.getValue(), y.getValue(), x.getValue() + w.getValue(), y.getValue() + h.getValue()).contains(px, py);
    }

    @Override
    public void onPress(float px, float py) {
        pressed = true;
        downX = px;
        downY = py;
        // Offset zero gives the path's position at the press, the base that drags are measured
        // from.
        path.update(0, 0, false);
        startX = path.getValueX();
        startY = path.getValueY();
        fire("down");
        show(pressedState);
        hide(normalState);
    }

    @Override
    public void onDrag(float px, float py) {
        if (!pressed) return;
        path.update(px - downX, py - downY, false);
        moveStates(path.getValueX() - startX, path.getValueY() - startY);
        PathInterpolator2.PathPoint first = (PathInterpolator2.PathPoint) path.points.get(0);
        PathInterpolator2.PathPoint last = (PathInterpolator2.PathPoint) path.points.get(path.points.size() - 1);
        // Length of the whole path along its axis, last point minus first; negative when the path
        // runs left or up.
        float span = path.vertical ? last.y.getValue() - first.y.getValue() : last.x.getValue() - first.x.getValue();
        float moved = path.vertical ? py - downY : px - downX;
        // Uses the raw finger move: with first x 100 and last x 400 the span is 300 and a move of
        // 320 reaches the end; with the points swapped the span is -300 and a move of -310 reaches
        // it.
        boolean atEnd = span >= 0 ? moved >= span : moved <= span;
        if (atEnd != reached) {
            reached = atEnd;
            if (reached) {
                show(reachedState);
                hide(pressedState);
            } else {
                show(pressedState);
                hide(reachedState);
            }
        }
    }

    @Override
    public void onRelease(float px, float py) {
        if (!pressed) return;
        pressed = false;
        // A release at the end fires only "reach", not "up" as well.
        fire(reached ? "reach" : "up");
        reached = false;
        // Offsets are measured from the press position, so zero matches where the handle was at
        // press.
        moveStates(0, 0);
        show(normalState);
        hide(pressedState);
        hide(reachedState);
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onDoubleClick() {
    }

    @Override
    public void onHover(float px, float py) {
    }
}
