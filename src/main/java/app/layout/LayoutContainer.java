/*
 * Builds a group of layout elements from XML and keeps its geometry, alpha, rotation and
 * visibility in step with its children. parseContent reads the group's own attributes, then hands
 * each child start tag to the handler registered under that tag name in parsers. The handler
 * creates the child, registers it with the shared engine context and links it to this group. After
 * a successful parse, bindAllProperties subscribes the group to its own attributes, and
 * updateProperty pushes each change down to children, bound widgets, sliders and animations.
 * Absolute position, rotation, alpha and visibility are computed by walking up the parent chain
 * that attachTo sets.
 */
package app.layout;

import android.text.TextUtils;

import element.LayoutElement;
import element.ParserFactory;
import element.StateElement;
import engine.AdContext;
import app.scene.Slider;
import attribute.ElementAttribute;
import app.ui.config.Widget;

import animation.AlphaAnimation;
import animation.PositionAnimation;
import animation.RotationAnimation;
import animation.TimedAnimation;

import com.zk.adengine.lk_view.AdLinkView;
import com.zk.adengine.lk_view.AdView;
import com.zk.adengine.lk_view.NumberElement;
import com.zk.adengine.lk_view.TextElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * The attribute fields stay null until parseContent runs, so the getters, setters and listener
 * callbacks that read them need a parsed group; the constructor sets only the lists, the parser
 * table and extraAlpha.
 */
public class LayoutContainer implements ElementAttribute.PropertyListener, LayoutElement, StateElement {
    /**
     * Read from the name attribute; when it is null, the group is not put into namedElements and
     * no visibility notice is sent.
     */
    public String name;
    public ElementAttribute x;
    public ElementAttribute y;
    public ElementAttribute width;
    public ElementAttribute height;
    public ElementAttribute alpha;
    /**
     * Factor on a 0 to 255 scale applied on top of alpha; the constructor's 255 leaves alpha
     * unchanged.
     */
    public float extraAlpha;
    public ElementAttribute rotation;
    /**
     * Added at this level only; each ancestor contributes its own extra value through its own
     * getAbsoluteRotation call.
     */
    public float extraRotation;
    public ElementAttribute rotationX;
    public ElementAttribute rotationY;
    public float extraRotationX;
    public float extraRotationY;
    /**
     * Read once from the active attribute, default 1, and not bound to it; it multiplies into
     * getAbsoluteVisibility, so 0 hides the group whatever its visibility.
     */
    public float active;
    public ElementAttribute visibility;
    /**
     * Elements added through addChild, such as nested groups from attachTo; change notices are
     * forwarded to each.
     */
    public ArrayList children;
    /**
     * When its value is exactly 1, parseImage keeps plain images in the images list instead of
     * registering them.
     */
    public ElementAttribute layered;
    public ElementAttribute clip;
    /**
     * Holds only animations that parsed; start, play and stop drive all of them together.
     */
    public ArrayList animations;
    /**
     * Set by attachTo; null for a top-level group, which ends the recursion in each getAbsolute
     * method.
     */
    public LayoutContainer parent;
    /**
     * Sliders declared in this group; visibility changes switch them on or off.
     */
    public ArrayList sliders;
    /**
     * Widgets added through addBoundView; their bounds are recomputed when x, y, translation or
     * offset changes.
     */
    public ArrayList boundViews;
    public ArrayList images;
    /**
     * Tag name to handler, filled by registerElementParsers from the constructor; tags not in the
     * map get no handler.
     */
    public HashMap parsers;
    /**
     * Translation and offset are set only by setTranslation and setOffset, never from XML, and
     * both add into the absolute position.
     */
    public float translateX;
    public float translateY;
    public float offsetX;
    public float offsetY;
    public AdContext engineUtil;
    /**
     * Copied onto each child created while parsing, so it must be set before parseContent to reach
     * them.
     */
    public Object tag;

    /**
     * Resets every animation without starting it; play is what starts them.
     */
    @Override
    public void start() {
        Iterator it = animations.iterator();
        while (it.hasNext()) {
            ((TimedAnimation) it.next()).reset();
        }
    }

    /**
     * Only the exact strings play and stop act; other commands are ignored, and a null command
     * throws.
     */
    @Override
    public void handleCommand(String command) {
        if (command.equals("play")) {
            play();
        } else if (command.equals("stop")) {
            stop();
        }
    }

    /**
     * After construction, the collections and parser table are ready but the attributes are not;
     * parseContent must run before geometry or visibility is used.
     */
    public LayoutContainer(AdContext engineUtil) {
        this.engineUtil = engineUtil;
        children = new ArrayList();
        extraAlpha = 255.0f;
        animations = new ArrayList();
        sliders = new ArrayList();
        boundViews = new ArrayList();
        images = new ArrayList();
        registerElementParsers();
    }

    /**
     * An animation is registered with the engine and kept locally only when it parsed; a failed
     * parse leaves no trace. The position and rotation variants follow the same rule.
     */
    private void parseAlphaAnimation(XmlPullParser parser) {
        AlphaAnimation animation = new AlphaAnimation(this);
        if (animation.parse(parser)) {
            engineUtil.registerAnimation(animation);
            animations.add(animation);
        }
    }

    private void parsePositionAnimation(XmlPullParser parser) {
        PositionAnimation animation = new PositionAnimation(this);
        if (animation.parse(parser)) {
            engineUtil.registerAnimation(animation);
            animations.add(animation);
        }
    }

    /**
     * Reads layered, which parseContent creates before its child loop. Example: layered 1 with no
     * xfermode puts the image only into images; layered 0, or any xfermode, registers it with this
     * group as parent.
     */
    private void parseImage(XmlPullParser parser) {
        AdView image = new AdView(engineUtil);
        if (image.parse(parser, "Image")) {
            if (layered.getValue() != 1.0f || !TextUtils.isEmpty(image.getXfermode())) {
                registerImage(image);
            } else {
                addImage(image);
            }
        }
    }

    /**
     * Static forwarders used by the handlers in registerElementParsers; each calls the matching
     * parse method on the given instance.
     */
    public static void dispatchSlider(LayoutContainer instance, XmlPullParser parser) {
        instance.parseSlider(parser);
    }

    public static void dispatchRotationAnimation(LayoutContainer instance, XmlPullParser parser) {
        instance.parseRotationAnimation(parser);
    }

    public static void dispatchImage(LayoutContainer instance, XmlPullParser parser) {
        instance.parseImage(parser);
    }

    /**
     * Number, frame and text elements follow one pattern: tag and parent group are set, and a
     * non-null name is registered, only when parsing succeeded.
     */
    private void parseImageNumber(XmlPullParser parser) {
        NumberElement element = new NumberElement(engineUtil);
        if (element.inflate(parser, "ImageNumber")) {
            element.setTag(tag);
            element.setParentGroup(this);
            if (element.getName() != null) {
                engineUtil.namedElements.put(element.getName(), element);
            }
        }
    }

    /**
     * Unlike addImage, this gives the image the group's tag and parent and makes it findable by
     * name.
     */
    private void registerImage(AdView image) {
        image.setTag(tag);
        image.setParentGroup(this);
        if (image.getName() != null) {
            engineUtil.namedElements.put(image.getName(), image);
        }
    }

    /**
     * The container is set before parsing and stays set even if parsing fails; only a parsed
     * button joins the engine's widget list and name table.
     */
    private void parseButton(XmlPullParser parser) {
        Widget button = new Widget(engineUtil);
        button.setContainer(this);
        if (button.parseElement(parser, "Button")) {
            engineUtil.widgets.add(button);
            if (button.getName() != null) {
                engineUtil.namedElements.put(button.getName(), button);
            }
        }
    }

    public static void dispatchAlphaAnimation(LayoutContainer instance, XmlPullParser parser) {
        instance.parseAlphaAnimation(parser);
    }

    private void parseRotationAnimation(XmlPullParser parser) {
        RotationAnimation animation = new RotationAnimation(this);
        if (animation.parse(parser)) {
            engineUtil.registerAnimation(animation);
            animations.add(animation);
        }
    }

    public static void dispatchFrame(LayoutContainer instance, XmlPullParser parser) {
        instance.parseFrame(parser);
    }

    public static void dispatchButton(LayoutContainer instance, XmlPullParser parser) {
        instance.parseButton(parser);
    }

    public static void dispatchPositionAnimation(LayoutContainer instance, XmlPullParser parser) {
        instance.parsePositionAnimation(parser);
    }

    private void parseFrame(XmlPullParser parser) {
        AdLinkView frame = new AdLinkView(engineUtil);
        if (frame.parseLayout(parser, "Frame")) {
            frame.setTag(tag);
            frame.setParentGroup(this);
            if (frame.getName() != null) {
                engineUtil.namedElements.put(frame.getName(), frame);
            }
        }
    }

    public static void dispatchText(LayoutContainer instance, XmlPullParser parser) {
        instance.parseText(parser);
    }

    public final void parseText(XmlPullParser parser) {
        TextElement text = new TextElement(engineUtil);
        if (text.inflate(parser, "Text")) {
            text.setTag(tag);
            text.setParentGroup(this);
            if (text.getName() != null) {
                engineUtil.namedElements.put(text.getName(), text);
            }
        }
    }

    public static void dispatchGroup(LayoutContainer instance, XmlPullParser parser) {
        instance.parseGroup(parser);
    }

    /**
     * The nested group shares the engine context and receives this group's tag before parsing, so
     * its own children get the same tag; it is attached as a child only when its closing Group tag
     * was reached.
     */
    private void parseGroup(XmlPullParser parser) {
        LayoutContainer group = new LayoutContainer(engineUtil);
        group.setTag(tag);
        if (group.parseContent(parser, "Group")) {
            group.attachTo(this);
            if (group.getName() != null) {
                engineUtil.namedElements.put(group.getName(), group);
            }
        }
    }

    public static void dispatchImageNumber(LayoutContainer instance, XmlPullParser parser) {
        instance.parseImageNumber(parser);
    }

    /**
     * Sums own rotationY, the parent's total and this level's extra; e.g. parent total 30, own 15
     * and extra 5 give 50.
     */
    public float getAbsoluteRotationY() {
        float absoluteRotationY = 0.0f;
        if (parent != null) {
            absoluteRotationY = parent.getAbsoluteRotationY();
        }
        return (rotationY.getValue() + absoluteRotationY) + extraRotationY;
    }

    /**
     * Children get x and y change notices and bound widgets recompute bounds, since the new values
     * shift getAbsoluteX and getAbsoluteY here and, through parent, in nested groups.
     */
    @Override
    public void setTranslation(float tx, float ty) {
        translateX = tx;
        translateY = ty;
        Iterator it = children.iterator();
        while (it.hasNext()) {
            LayoutElement element = (LayoutElement) it.next();
            element.onPropertyChanged("x");
            element.onPropertyChanged("y");
        }
        Iterator it2 = boundViews.iterator();
        while (it2.hasNext()) {
            ((Widget) it2.next()).updateBounds();
        }
    }

    /**
     * Multiplies own visibility, the parent's result and active; e.g. visibility 1 and active 1
     * under a parent at 0 give 0, so hiding any ancestor hides the whole branch.
     */
    public float getAbsoluteVisibility() {
        float absoluteVisibility = 1.0f;
        if (parent != null) {
            absoluteVisibility = parent.getAbsoluteVisibility();
        }
        return ((visibility.getValue() * absoluteVisibility) * active);
    }

    /**
     * Own width only; unlike position, size is not combined with the parent's.
     */
    public float getWidth() {
        return width.getValue();
    }

    /**
     * A parsed slider is recorded in the engine's widgets, in its name table when named, and in
     * this group's sliders list that visibility changes drive.
     */
    public final void parseSlider(XmlPullParser parser) {
        Slider slider = new Slider(engineUtil);
        if (slider.parseContent(parser, "Slider")) {
            engineUtil.widgets.add(slider);
            if (slider.getName() != null) {
                engineUtil.namedElements.put(slider.getName(), slider);
            }
            sliders.add(slider);
        }
    }

    /**
     * Adds the parent's absolute x to own x, translation and offset; e.g. parent at 10, own x 5,
     * translateX 2 and offsetX 0 give 17.
     */
    public float getAbsoluteX() {
        float absoluteX = 0.0f;
        if (parent != null) {
            absoluteX = parent.getAbsoluteX();
        }
        return (((absoluteX + x.getValue()) + translateX) + offsetX);
    }

    /**
     * Same sum on the y axis.
     */
    public float getAbsoluteY() {
        float absoluteY = 0.0f;
        if (parent != null) {
            absoluteY = parent.getAbsoluteY();
        }
        return (((absoluteY + y.getValue()) + translateY) + offsetY);
    }

    // Maps child element tag names to the parsers that handle them
    public void registerElementParsers() {
        // Each handler captures this container, casts its input to an XmlPullParser and returns
        // null; parseContent ignores the return value of create.
        parsers = new HashMap();
        parsers.put("Image", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchImage(LayoutContainer.this, parser);
                return null;
            }
        });
        parsers.put("Frame", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchFrame(LayoutContainer.this, parser);
                return null;
            }
        });
        parsers.put("Text", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchText(LayoutContainer.this, parser);
                return null;
            }
        });
        parsers.put("ImageNumber", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchImageNumber(LayoutContainer.this, parser);
                return null;
            }
        });
        parsers.put("Slider", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchSlider(LayoutContainer.this, parser);
                return null;
            }
        });
        parsers.put("Button", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchButton(LayoutContainer.this, parser);
                return null;
            }
        });
        parsers.put("Group", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchGroup(LayoutContainer.this, parser);
                return null;
            }
        });
        parsers.put("PositionAnimation", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchPositionAnimation(LayoutContainer.this, parser);
                return null;
            }
        });
        parsers.put("AlphaAnimation", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchAlphaAnimation(LayoutContainer.this, parser);
                return null;
            }
        });
        parsers.put("RotationAnimation", new ParserFactory() {
            @Override
            public Object create(Object input) {
                return dispatch((XmlPullParser) input);
            }

            public Void dispatch(XmlPullParser parser) {
                LayoutContainer.dispatchRotationAnimation(LayoutContainer.this, parser);
                return null;
            }
        });
    }

    /**
     * Runs only at the end of a successful parseContent; layered, clip and active are not
     * subscribed to.
     */
    public void bindAllProperties() {
        x.addListener(this);
        y.addListener(this);
        width.addListener(this);
        height.addListener(this);
        alpha.addListener(this);
        rotation.addListener(this);
        rotationX.addListener(this);
        rotationY.addListener(this);
        visibility.addListener(this);
    }

    /**
     * Listener callback for the bound attributes; only key is read, not value. Every key is
     * forwarded to children, and x or y also refreshes bound widgets.
     */
    @Override
    public void updateProperty(String key, float value) {
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ((LayoutElement) it.next()).onPropertyChanged(key);
        }
        if (key.equals("x") || key.equals("y")) {
            Iterator it2 = boundViews.iterator();
            while (it2.hasNext()) {
                ((Widget) it2.next()).updateBounds();
            }
        }
        // Uses the combined visibility, so a group with visibility 1 under a hidden parent still
        // stops its animations and turns its sliders off.
        if (key.equals("visibility")) {
            if (getAbsoluteVisibility() != 0.0f) {
                play();
                Iterator it3 = sliders.iterator();
                while (it3.hasNext()) {
                    ((Slider) it3.next()).setBooleanValue("true");
                }
            } else {
                stop();
                Iterator it4 = sliders.iterator();
                while (it4.hasNext()) {
                    ((Slider) it4.next()).setBooleanValue("false");
                }
            }
            if (name != null) {
                // Sends the combined visibility, not the raw attribute; e.g. name panel at
                // visibility 1 gives panel.visibility with value 1.0.
                engineUtil.notifyProperty(name + ".visibility", "" + getAbsoluteVisibility());
            }
        }
    }

    /**
     * False before parsing, while clip is still null, and for any value other than exactly 1.
     */
    public boolean isClipped() {
        return clip != null && clip.getValue() == 1.0f;
    }

    public ArrayList getChildren() {
        return children;
    }

    /**
     * Runs the visibility branch of updateProperty so the new factor starts or stops animations
     * and sliders at once; the 0 passed as value is ignored.
     */
    @Override
    public void setActive(float active) {
        this.active = active;
        updateProperty("visibility", 0.0f);
    }

    /**
     * Only children are notified; this group's bound widgets and sliders are not.
     */
    @Override
    public void setExtraAlpha(float extraAlpha) {
        this.extraAlpha = extraAlpha;
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ((LayoutElement) it.next()).onPropertyChanged("alpha");
        }
    }

    /**
     * Rotation extras use the same pattern: store the value, then tell each child that the
     * matching rotation changed.
     */
    @Override
    public void setExtraRotation(float extraRotation) {
        this.extraRotation = extraRotation;
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ((LayoutElement) it.next()).onPropertyChanged("rotation");
        }
    }

    @Override
    public void setExtraRotationX(float extraRotationX) {
        this.extraRotationX = extraRotationX;
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ((LayoutElement) it.next()).onPropertyChanged("rotationX");
        }
    }

    @Override
    public void setExtraRotationY(float extraRotationY) {
        this.extraRotationY = extraRotationY;
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ((LayoutElement) it.next()).onPropertyChanged("rotationY");
        }
    }

    /**
     * Writes the attribute; unlike setActive, it does not call updateProperty itself.
     */
    @Override
    public void setVisibility(float visibility) {
        this.visibility.setValue(visibility);
    }

    /**
     * Reads the attributes, then consumes tokens until the end tag named tag, passing each start
     * tag to its handler; returns false at end of document or on any error, which is printed.
     */
    public boolean parseContent(XmlPullParser parser, String tag) {
        try {
            this.name = parser.getAttributeValue(null, "name");
            this.x = new ElementAttribute(this.engineUtil, "x", parser.getAttributeValue(null, "x"), 0.0f, null, true);
            this.y = new ElementAttribute(this.engineUtil, "y", parser.getAttributeValue(null, "y"), 0.0f, null, true);
            // The short name wins: w is used when present and width otherwise; h or height and
            // rotation or angle follow the same rule.
            String wAttr = parser.getAttributeValue(null, "w");
            if (wAttr == null) {
                wAttr = parser.getAttributeValue(null, "width");
            }
            this.width = new ElementAttribute(this.engineUtil, "width", wAttr, 0.0f, null, true);
            String hAttr = parser.getAttributeValue(null, "h");
            if (hAttr == null) {
                hAttr = parser.getAttributeValue(null, "height");
            }
            this.height = new ElementAttribute(this.engineUtil, "height", hAttr, 0.0f, null, true);
            this.alpha = new ElementAttribute(this.engineUtil, "alpha", parser.getAttributeValue(null, "alpha"), 255.0f, null, false);
            String rAttr = parser.getAttributeValue(null, "rotation");
            if (rAttr == null) {
                rAttr = parser.getAttributeValue(null, "angle");
            }
            this.rotation = new ElementAttribute(this.engineUtil, "rotation", rAttr, 0.0f, null, false);
            this.rotationX = new ElementAttribute(this.engineUtil, "rotationX", parser.getAttributeValue(null, "rotationX"), 0.0f, null, false);
            this.rotationY = new ElementAttribute(this.engineUtil, "rotationY", parser.getAttributeValue(null, "rotationY"), 0.0f, null, false);
            // The active attribute is evaluated once here and stored as a plain float.
            this.active = new ElementAttribute(this.engineUtil, "active", parser.getAttributeValue(null, "active"), 1.0f, null, false).getValue();
            this.visibility = new ElementAttribute(this.engineUtil, "visibility", parser.getAttributeValue(null, "visibility"), 1.0f, null, false);
            // Created before the child loop because parseImage reads it.
            this.layered = new ElementAttribute(this.engineUtil, "layered", parser.getAttributeValue(null, "layered"), 0.0f, null, false);
            this.clip = new ElementAttribute(this.engineUtil, "clip", parser.getAttributeValue(null, "clip"), 0.0f, null, false);
            while (true) {
                int nextToken = parser.next();
                // 1, 3 and 2 are the XmlPullParser constants END_DOCUMENT, END_TAG and START_TAG;
                // reaching end of document means the closing tag was never found.
                if (nextToken == 1) {
                    return false;
                }
                if (nextToken == 3) {
                    // End tags with other names are skipped; a nested group consumes its own Group
                    // end tag inside parseGroup, so the first match here closes this group.
                    if (parser.getName().equals(tag)) {
                        // Binding happens only on success; a group that failed to parse gets no
                        // listeners on its attributes.
                        bindAllProperties();
                        return true;
                    }
                } else if (nextToken == 2) {
                    // Unknown tags get no handler, but their nested start tags still reach this
                    // loop and are dispatched if known.
                    ParserFactory parserFactory = (ParserFactory) this.parsers.get(parser.getName());
                    if (parserFactory != null) {
                        parserFactory.create(parser);
                    }
                }
            }
        } catch (Throwable e) {
            // Catches Throwable, so errors from child handlers also end the parse with false
            // instead of propagating.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same sum as getAbsoluteRotationY, on the x axis.
     */
    public float getAbsoluteRotationX() {
        float absoluteRotationX = 0.0f;
        if (parent != null) {
            absoluteRotationX = parent.getAbsoluteRotationX();
        }
        return (rotationX.getValue() + absoluteRotationX) + extraRotationX;
    }

    /**
     * Scale changes are ignored at the group level.
     */
    @Override
    public void onLayoutChanged(float scaleX, float scaleY) {
    }

    /**
     * Scales own alpha by the parent's result as a fraction and by extraAlpha/255, then rounds
     * half up by adding 0.5 and truncating; e.g. alpha 200, parent 128 and extraAlpha 255 give
     * about 100.4, returned as 100.
     */
    public float getAbsoluteAlpha() {
        float parentAlpha = 1.0f;
        if (parent != null) {
            parentAlpha = parent.getAbsoluteAlpha() / 255.0f;
        }
        return (int) (((alpha.getValue() * parentAlpha) * extraAlpha) / 255.0f + 0.5f);
    }

    /**
     * Own rotation plus the parent's total plus this level's extraRotation, so each level's extra
     * value counts once.
     */
    public float getAbsoluteRotation() {
        float absoluteRotation = 0.0f;
        if (parent != null) {
            absoluteRotation = parent.getAbsoluteRotation();
        }
        return (rotation.getValue() + absoluteRotation) + extraRotation;
    }

    /**
     * Reaches only children created after this call; those parsed earlier keep the old tag.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public ArrayList getImages() {
        return images;
    }

    /**
     * Starts every kept animation; updateProperty calls it on each visibility change whose
     * combined result is non-zero, even if they are already running.
     */
    @Override
    public void play() {
        Iterator it = animations.iterator();
        while (it.hasNext()) {
            ((TimedAnimation) it.next()).start();
        }
    }

    @Override
    public void stop() {
        Iterator it = animations.iterator();
        while (it.hasNext()) {
            ((TimedAnimation) it.next()).stop();
        }
    }

    /**
     * Adds to the list without setting tag, parent or name.
     */
    public final void addImage(AdView imageElement) {
        this.images.add(imageElement);
    }

    public void addChild(LayoutElement element) {
        this.children.add(element);
    }

    /**
     * Links both ways: parent feeds the absolute getters, and the parent's children list carries
     * change notices. Calling it twice adds the group twice.
     */
    public void attachTo(LayoutContainer parent) {
        this.parent = parent;
        parent.addChild(this);
    }

    /**
     * Forwards the key unchanged to each child, without the widget, slider and animation handling
     * that updateProperty does.
     */
    @Override
    public void onPropertyChanged(String key) {
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ((LayoutElement) it.next()).onPropertyChanged(key);
        }
    }

    /**
     * Toggle checks for exactly 1, so a visibility of 0.5 toggles to 1, not 0; other strings do
     * nothing.
     */
    @Override
    public void setBooleanValue(String value) {
        if (value.equals("true")) {
            visibility.setValue(1.0f);
        } else if (value.equals("false")) {
            visibility.setValue(0.0f);
        } else if (value.equals("toggle")) {
            if (visibility.getValue() == 1.0f) {
                visibility.setValue(0.0f);
            } else {
                visibility.setValue(1.0f);
            }
        }
    }

    /**
     * Passes the value only to children that also implement StateElement; the rest are skipped.
     */
    @Override
    public void propagateValue(String value) {
        Iterator it = children.iterator();
        while (it.hasNext()) {
            LayoutElement element = (LayoutElement) it.next();
            if (element instanceof StateElement) {
                ((StateElement) element).propagateValue(value);
            }
        }
    }

    /**
     * Sends the same notices as setTranslation; offset is stored apart from translation and both
     * are summed into getAbsoluteX and getAbsoluteY.
     */
    @Override
    public void setOffset(float ox, float oy) {
        offsetX = ox;
        offsetY = oy;
        Iterator it = children.iterator();
        while (it.hasNext()) {
            LayoutElement element = (LayoutElement) it.next();
            element.onPropertyChanged("x");
            element.onPropertyChanged("y");
        }
        Iterator it2 = boundViews.iterator();
        while (it2.hasNext()) {
            ((Widget) it2.next()).updateBounds();
        }
    }

    @Override
    public void setSize(float w, float h) {
        width.setValue(w);
        height.setValue(h);
    }

    /**
     * Widgets added here get updateBounds on each x, y, translation or offset change; duplicates
     * are not checked.
     */
    public void addBoundView(Widget button) {
        boundViews.add(button);
    }

    @Override
    public AdContext getEngineUtil() {
        return engineUtil;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns own height with no parent contribution, like getWidth.
     */
    public float getAbsoluteHeight() {
        return height.getValue();
    }
}
