package app.ui.config;

import org.xmlpull.v1.XmlPullParser;

import attribute.ElementAttribute;
import element.ExtendLoader;
import engine.AdContext;

/**
 * One action of a trigger (Command, Script, Sound, SoundGroup): parsed from its tag, run by
 * apply when the trigger fires.
 */
public abstract class ActionElement {
    public AdContext context;
    public ElementAttribute condition;
    public ElementAttribute delayCondition;
    public int delay;
    public int duration;
    public String target;
    public float pitch = 1.0f;
    public ExtendLoader extender;

    public ActionElement(AdContext context) {
        this.context = context;
    }

    public abstract void apply();

    public abstract boolean parse(XmlPullParser xmlPullParser, String tagName);

    /**
     * The attributes commands and sound groups share: target, duration (integer), pitch and extend
     * (a text that may name @variables). A malformed number throws to the caller's parse.
     */
    public void parseBody(XmlPullParser xmlPullParser) {
        this.target = xmlPullParser.getAttributeValue(null, "target");
        String value = xmlPullParser.getAttributeValue(null, "duration");
        if (value != null) {
            this.duration = Integer.parseInt(value);
        }
        value = xmlPullParser.getAttributeValue(null, "pitch");
        if (value != null) {
            this.pitch = Float.parseFloat(value);
        }
        value = xmlPullParser.getAttributeValue(null, "extend");
        if (value != null) {
            this.extender = new ExtendLoader(this.context, value, null);
        }
    }
}
