package app.ui.config;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import engine.AdContext;

/**
 * A Trigger tag: its event name ("down", "up", "click", "double", "load", "resume", "pause", ...)
 * and the actions inside it (Command, Script, Sound, SoundGroup), run in order by execute.
 */
public class TriggerElement {
    public AdContext context;
    public String event;
    public ArrayList<ActionElement> actions = new ArrayList<ActionElement>();

    public TriggerElement(AdContext context) {
        this.context = context;
    }

    public boolean parse(XmlPullParser xmlPullParser, String endTag) {
        this.event = xmlPullParser.getAttributeValue(null, "event");
        try {
            int eventType;
            while ((eventType = xmlPullParser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    ActionElement action = create(xmlPullParser.getName());
                    // Unknown tags are skipped; an action that fails to parse is dropped.
                    if (action != null && action.parse(xmlPullParser, xmlPullParser.getName())) {
                        actions.add(action);
                    }
                } else if (eventType == XmlPullParser.END_TAG && xmlPullParser.getName().equals(endTag)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private ActionElement create(String tag) {
        if (tag.equals("Command")) return new CommandElement(context);
        if (tag.equals("Script")) return new ScriptElement(context);
        if (tag.equals("Sound")) return new SoundElement(context);
        if (tag.equals("SoundGroup")) return new SoundGroup(context);
        return null;
    }

    public void execute() {
        for (ActionElement action : actions) {
            action.apply();
        }
    }
}
