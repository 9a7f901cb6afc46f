/*
 * A touchable rectangle defined in XML. parseElement reads the name, the x, y, w, h and visibility
 * expressions, and sets the initial bounds. It then passes child tags to parseChild until endTag,
 * and registers the widget with its container. Press, release, click and double-click run triggers
 * whose event is "down", "up", "click" or "double", and switch between the pressed and normal
 * state loaders. The expressions are built with this widget as listener, so updateProperty is
 * where later value updates either reset hidden or recompute bounds. hidden can also be set by
 * commands.
 */
package app.ui.config;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import attribute.ElementAttribute;
import element.StateElement;
import app.input.Touchable;
import app.layout.LayoutContainer;
import app.scene.ElementLoader;
import engine.AdContext;

public class Widget
implements ElementAttribute.PropertyListener,
Touchable,
StateElement {
    /**
     * Holds TriggerElement objects in a raw list, which the touch callbacks cast back when they
     * loop over it.
     */
    public ArrayList triggers;
    public AdContext screen;
    public LayoutContainer container;
    public String name;
    /**
     * The hit-test rectangle, spanning x to x+w and y to y+h. updateBounds also shifts it by the
     * container's absolute position.
     */
    public RectF bounds;
    public ElementAttribute xExpr;
    public ElementAttribute yExpr;
    public ElementAttribute widthExpr;
    public ElementAttribute heightExpr;
    public ElementAttribute visibilityExpr;
    public boolean hidden;
    public ElementLoader normalState;
    public ElementLoader pressedState;

    @Override
    public void propagateValue(String message) {
    }

    @Override
    public void onHover(float x, float y) {
    }

    public Widget(AdContext adContext) {
        this.screen = adContext;
        this.bounds = new RectF();
        this.triggers = new ArrayList();
    }

    @Override
    public boolean isHidden() {
        if (this.hidden) {
            return true;
        }
        LayoutContainer layoutContainer = this.container;
        if (layoutContainer != null) {
            // Any container visibility other than exactly 1 counts as hidden. For example, 0.5
            // makes isHidden return true.
            return layoutContainer.getAbsoluteVisibility() != 1.0f;
        }
        return false;
    }

    @Override
    public void onDrag(float x, float y) {
    }

    @Override
    public void handleCommand(String command) {
        // Commands go through setBooleanValue, so only "true", "false" and "toggle" have any
        // effect.
        this.setBooleanValue(command);
    }

    public void setContainer(LayoutContainer layoutContainer) {
        this.container = layoutContainer;
    }

    public final void parseChild(XmlPullParser xmlPullParser) {
        // A Trigger that fails to parse is not added.
        if ("Trigger".equals(xmlPullParser.getName())) {
            TriggerElement triggerElement = new TriggerElement(this.screen);
            if (triggerElement.parse(xmlPullParser, "Trigger")) {
                this.triggers.add(triggerElement);
            }
        } else if (xmlPullParser.getName().equals("Normal")) {
            this.normalState = new ElementLoader(this.screen);
            // The state loader joins the container set at this moment, so setContainer must be
            // called before parseElement. Otherwise the states and the bound-view registration get
            // no container.
            this.normalState.setCurrentGroup(this.container);
            boolean parsed = this.normalState.parseUntilEnd(xmlPullParser, "Normal");
            if (!parsed) {
                // A state that fails to parse is discarded, so the touch handlers skip it.
                this.normalState = null;
            }
        } else if (xmlPullParser.getName().equals("Pressed")) {
            this.pressedState = new ElementLoader(this.screen);
            this.pressedState.setCurrentGroup(this.container);
            boolean parsed = this.pressedState.parseUntilEnd(xmlPullParser, "Pressed");
            if (!parsed) {
                this.pressedState = null;
            }
        }
    }

    public boolean parseElement(XmlPullParser xmlPullParser, String endTag) {
        try {
            this.name = xmlPullParser.getAttributeValue(null, "name");
            this.xExpr = new ElementAttribute(this.screen, null, xmlPullParser.getAttributeValue(null, "x"), 0.0f, this, true);
            this.yExpr = new ElementAttribute(this.screen, null, xmlPullParser.getAttributeValue(null, "y"), 0.0f, this, true);
            this.widthExpr = new ElementAttribute(this.screen, null, xmlPullParser.getAttributeValue(null, "w"), 0.0f, this, true);
            this.heightExpr = new ElementAttribute(this.screen, null, xmlPullParser.getAttributeValue(null, "h"), 0.0f, this, true);
            this.visibilityExpr = new ElementAttribute(this.screen, "visibility", xmlPullParser.getAttributeValue(null, "visibility"), 1.0f, this, false);
            // This first rectangle is not offset by the container, unlike the one from
            // updateBounds. For example, x=10, y=20, w=100 and h=50 give (10, 20, 110, 70).
            this.bounds.set(this.xExpr.getValue(), this.yExpr.getValue(), this.xExpr.getValue() + this.widthExpr.getValue(), this.yExpr.getValue() + this.heightExpr.getValue());
            boolean parsing = true;
            while (parsing) {
                int eventType = xmlPullParser.next();
                switch (eventType) {
                    case 1: {
                        // document ended before the closing tag
                        return false;
                    }
                    case 2: {
                        // Every start tag goes to parseChild, including tags nested inside
                        // unrecognised children. Names it does not match are ignored.
                        this.parseChild(xmlPullParser);
                        break;
                    }
                    case 3: {
                        if (!xmlPullParser.getName().equals(endTag)) break;
                        parsing = false;
                        // On the closing tag the widget starts in its released look, with the
                        // normal state shown and the pressed state hidden.
                        if (this.normalState != null) {
                            this.normalState.show();
                        }
                        if (this.pressedState == null) break;
                        this.pressedState.hide(true);
                        break;
                    }
                }
            }
            if (this.container != null) {
                this.container.addBoundView(this);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // the value states visibility: "true" shows the widget, "false" hides it
    @Override
    public void setBooleanValue(String value) {
        if (value.equals("true")) {
            this.hidden = false;
        } else if (value.equals("false")) {
            this.hidden = true;
        } else {
            // Any other string leaves hidden unchanged.
            if (!value.equals("toggle")) return;
            this.hidden = !this.hidden;
        }
    }

    @Override
    public void onDoubleClick() {
        for (TriggerElement triggerElement : (ArrayList<TriggerElement>) this.triggers) {
            if (triggerElement.event == null || !triggerElement.event.equals("double")) continue;
            triggerElement.execute();
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Returns the attribute's name, or the fallback when the attribute does not exist yet.
     */
    public String valueOr(ElementAttribute elementAttribute, String fallback) {
        return elementAttribute != null ? elementAttribute.name : fallback;
    }

    @Override
    public boolean contains(float x, float y) {
        return this.bounds.contains(x, y);
    }

    @Override
    public void updateProperty(String key, float value) {
        // The key is compared with the visibility attribute's name, or with "visibility" before
        // that attribute exists. A value of 0 or less hides the widget and anything above 0 shows
        // it. Any other key, including null, recomputes bounds.
        if (key != null && key.equals(this.valueOr(this.visibilityExpr, "visibility"))) {
            this.hidden = !(value > 0.0f);
        } else {
            this.updateBounds();
        }
    }

    public void updateBounds() {
        // Returns early until parseElement has built all four expressions.
        if (this.xExpr == null || this.yExpr == null || this.widthExpr == null || this.heightExpr == null) {
            return;
        }
        this.bounds.set(this.xExpr.getValue(), this.yExpr.getValue(), this.xExpr.getValue() + this.widthExpr.getValue(), this.yExpr.getValue() + this.heightExpr.getValue());
        if (this.container != null) {
            // For example, x=10 inside a container at absolute x 200 gives a left edge of 210.
            this.bounds.offset(this.container.getAbsoluteX(), this.container.getAbsoluteY());
        }
    }

    @Override
    public void onPress(float x, float y) {
        for (TriggerElement triggerElement : (ArrayList<TriggerElement>) this.triggers) {
            // The "down" triggers run before the pressed state is swapped in.
            if (triggerElement.event == null || !triggerElement.event.equals("down")) continue;
            triggerElement.execute();
        }
        if (this.pressedState != null) {
            this.pressedState.show();
        }
        if (this.normalState != null) {
            this.normalState.hide(true);
        }
    }

    @Override
    public void onClick() {
        for (TriggerElement triggerElement : (ArrayList<TriggerElement>) this.triggers) {
            if (triggerElement.event == null || !triggerElement.event.equals("click")) continue;
            triggerElement.execute();
        }
        // Click and release both restore the normal look after their triggers run.
        if (this.pressedState != null) {
            this.pressedState.hide(true);
        }
        if (this.normalState != null) {
            this.normalState.show();
        }
    }

    @Override
    public void onRelease(float x, float y) {
        for (TriggerElement triggerElement : (ArrayList<TriggerElement>) this.triggers) {
            if (triggerElement.event == null || !triggerElement.event.equals("up")) continue;
            triggerElement.execute();
        }
        if (this.pressedState != null) {
            this.pressedState.hide(true);
        }
        if (this.normalState != null) {
            this.normalState.show();
        }
    }
}
