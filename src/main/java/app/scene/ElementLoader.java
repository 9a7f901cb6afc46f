/*
 * Builds scene elements from an XML pull stream and then shows, hides or moves them as one set.
 * parseUntilEnd walks events up to a named closing tag and dispatches each start tag through the
 * handlers map to a read method. Each read method builds an element and lets it parse itself. On
 * success it parents the element to currentGroup if one is set, or to root otherwise, and records
 * it in elements. show, hide and translate then iterate that list, and show also fires the trigger
 * read from a Trigger tag.
 */
package app.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

import app.layout.LayoutContainer;
import app.ui.config.TriggerElement;
import com.zk.adengine.lk_view.AdLinkView;
import com.zk.adengine.lk_view.AdView;
import com.zk.adengine.lk_view.NumberElement;
import com.zk.adengine.lk_view.RootElement;
import com.zk.adengine.lk_view.TextElement;
import engine.AdContext;
import element.LayoutElement;
import element.ParserFactory;

public class ElementLoader {
    /**
     * When non-null, every element read afterwards is parented to this group instead of being
     * added directly to root.
     */
    public LayoutContainer currentGroup;
    public RootElement root;
    public boolean visible;
    /**
     * Holds each successfully parsed element in document order; show, hide and translate cast
     * every entry to LayoutElement.
     */
    public ArrayList elements;
    public AdContext context;
    /**
     * Maps a start-tag name to the ParserFactory that reads it; tags with no entry are skipped.
     */
    public HashMap handlers;
    /**
     * Holds the Trigger read most recently; a failed Trigger parse sets it back to null,
     * discarding any earlier one.
     */
    public TriggerElement trigger;

    public ElementLoader(AdContext context) {
        this.context = context;
        root = context.rootElement;
        elements = new ArrayList();
        // Handlers must exist before parseUntilEnd runs, since it looks up every start tag in
        // them.
        initHandlers();
    }

    /**
     * A group that parses is attached to the current group through attachTo, or to root otherwise,
     * and recorded so it follows show, hide and translate; it does not become currentGroup itself,
     * which only setCurrentGroup changes.
     */
    public final void readGroup(XmlPullParser xml) {
        LayoutContainer group = new LayoutContainer(context);
        if (group.parseContent(xml, "Group")) {
            if (currentGroup != null) {
                group.attachTo(currentGroup);
            } else {
                root.addChild(group);
            }

            elements.add(group);
        }
    }

    public void setCurrentGroup(LayoutContainer layoutContainer) {
        currentGroup = layoutContainer;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Makes every recorded element active and fully visible and starts it playing, then executes
     * the trigger, so the trigger runs only after all elements are shown; visible is set last.
     */
    public void show() {
        Iterator it = elements.iterator();

        while (it.hasNext()) {
            LayoutElement element = (LayoutElement) it.next();
            element.setActive(1.0f);
            element.setVisibility(1.0f);
            element.play();
        }

        if (trigger != null) {
            trigger.execute();
        }

        visible = true;
    }

    /**
     * Calls stop on each element when resetFade is true and start when it is false, and in both
     * cases then sets its active and visibility values to 0.
     */
    public void hide(boolean resetFade) {
        Iterator it = elements.iterator();

        while (it.hasNext()) {
            LayoutElement el = (LayoutElement) it.next();
            if (resetFade) {
                el.stop();
            } else {
                el.start();
            }

            el.setActive(0.0f);
            el.setVisibility(0.0f);
        }

        visible = false;
    }

    /**
     * Each read method follows this pattern: build the element, let it parse up to its own closing
     * tag, and only on success parent and record it; a failed parse leaves nothing attached or
     * listed.
     */
    public final void readImage(XmlPullParser xml) {
        AdView view = new AdView(context);
        if (view.parse(xml, "Image")) {
            if (currentGroup != null) {
                view.setParentGroup(currentGroup);
            } else {
                root.addChild(view);
            }

            elements.add(view);
        }
    }

    /**
     * Hands the same offset pair to every element recorded so far; elements added later do not
     * receive it.
     */
    public void translate(float offsetX, float offsetY) {
        Iterator element = elements.iterator();

        while (element.hasNext()) {
            LayoutElement el = (LayoutElement) element.next();
            el.setOffset(offsetX, offsetY);
        }
    }

    /**
     * Pulls events until the end tag named tag_name and returns true there; end of document (event
     * 1) or any Throwable, whose stack trace is printed, returns false.
     */
    public boolean parseUntilEnd(XmlPullParser xml, String tag_name) {
        try {
            while (true) {
                int next = xml.next();
                if (next == 1) {
                    return false;
                }
                // Events other than START_TAG (2) are skipped unless they are the END_TAG (3) that
                // closes tag_name; text and unrelated end tags just continue the loop.
                if (next != 2) {
                    if (next == 3 && xml.getName().equals(tag_name)) {
                        return true;
                    }
                    continue;
                }
                // Start tags without a handler are ignored, but their children are still visited,
                // so known tags nested inside unknown ones are still read.
                ParserFactory parser = (ParserFactory) handlers.get(xml.getName());
                if (parser != null) {
                    parser.create(xml);
                }
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Registers six tag names, each with a factory that casts its argument to XmlPullParser,
     * delegates to the matching read method and returns null.
     */
    public final void initHandlers() {
        handlers = new HashMap();
        handlers.put("Image", new ParserFactory() {
            @Override
            public Object create(Object xml_parser) {
                return parseImage((XmlPullParser) xml_parser);
            }

            public Void parseImage(XmlPullParser xml_parser) {
                ElementLoader.this.readImage(xml_parser);
                return null;
            }
        });
        handlers.put("Frame", new ParserFactory() {
            @Override
            public Object create(Object rml) {
                return parseFrame((XmlPullParser) rml);
            }

            public Void parseFrame(XmlPullParser rml) {
                ElementLoader.this.readFrame(rml);
                return null;
            }
        });
        handlers.put("Text", new ParserFactory() {
            @Override
            public Object create(Object rml) {
                return parseText((XmlPullParser) rml);
            }

            public Void parseText(XmlPullParser rml) {
                ElementLoader.this.readText(rml);
                return null;
            }
        });
        handlers.put("ImageNumber", new ParserFactory() {
            @Override
            public Object create(Object xml_parser) {
                return parseImageNumber((XmlPullParser) xml_parser);
            }

            public Void parseImageNumber(XmlPullParser xml_parser) {
                ElementLoader.this.readImageNumber(xml_parser);
                return null;
            }
        });
        handlers.put("Group", new ParserFactory() {
            @Override
            public Object create(Object rml) {
                return parseGroup((XmlPullParser) rml);
            }

            public Void parseGroup(XmlPullParser rml) {
                ElementLoader.this.readGroup(rml);
                return null;
            }
        });
        handlers.put("Trigger", new ParserFactory() {
            @Override
            public Object create(Object rml) {
                return parseTrigger((XmlPullParser) rml);
            }

            public Void parseTrigger(XmlPullParser rml) {
                ElementLoader.this.readTrigger(rml);
                return null;
            }
        });
    }

    /**
     * Text uses inflate rather than parse, with the same group-or-root parenting rule.
     */
    public final void readText(XmlPullParser xml) {
        TextElement el = new TextElement(context);
        if (el.inflate(xml, "Text")) {
            if (currentGroup != null) {
                el.setParentGroup(currentGroup);
            } else {
                root.addChild(el);
            }

            elements.add(el);
        }
    }

    /**
     * The trigger is neither added to elements nor given a parent; it is kept only so show can
     * execute it.
     */
    public final void readTrigger(XmlPullParser xml) {
        trigger = new TriggerElement(context);
        if (!trigger.parse(xml, "Trigger")) {
            trigger = null;
        }
    }

    /**
     * ImageNumber follows the same inflate, parent and record sequence as Text.
     */
    public final void readImageNumber(XmlPullParser xml) {
        NumberElement el = new NumberElement(context);
        if (el.inflate(xml, "ImageNumber")) {
            if (currentGroup != null) {
                el.setParentGroup(currentGroup);
            } else {
                root.addChild(el);
            }

            elements.add(el);
        }
    }

    /**
     * Frame parses through parseLayout and is then parented and recorded like the other elements.
     */
    public final void readFrame(XmlPullParser xml) {
        AdLinkView view = new AdLinkView(context);
        if (view.parseLayout(xml, "Frame")) {
            if (currentGroup != null) {
                view.setParentGroup(currentGroup);
            } else {
                root.addChild(view);
            }

            elements.add(view);
        }
    }
}
