/*
 * Collects TriggerElement children of an XML element and fires them by event name. parseTriggers
 * pulls parser events until an end tag named endTag. It adds each Trigger start tag that parses
 * successfully and ignores other tags. fire then runs, in list order, every stored trigger whose
 * event equals the given string.
 */
package app.ui.config;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import engine.AdContext;

public class TriggerList
{
    public AdContext screen;
    public ArrayList triggers;

    public TriggerList(AdContext adContext) {
        this.screen = adContext;
        this.triggers = new ArrayList();
    }

    public boolean parseTriggers(XmlPullParser xmlPullParser, String endTag) {
        boolean parsing = true;
        try {
            while (parsing) {
                int eventType = xmlPullParser.next();
                // The numbers are XmlPullParser's END_DOCUMENT (1), START_TAG (2) and END_TAG (3).
                switch (eventType) {
                    case 1: {
                        // document ended before the closing tag
                        return false;
                    }
                    case 2: {
                        // Other start tags are skipped without consuming their children, so
                        // Trigger tags nested inside them are still collected.
                        if (!xmlPullParser.getName().equals("Trigger")) break;
                        TriggerElement triggerElement = new TriggerElement(this.screen);
                        // A trigger that fails to parse is dropped without any error.
                        if (!triggerElement.parse(xmlPullParser, "Trigger")) break;
                        this.triggers.add(triggerElement);
                        break;
                    }
                    case 3: {
                        // Only the tag name is compared, so a nested element whose name equals
                        // endTag ends the loop early.
                        if (!xmlPullParser.getName().equals(endTag)) break;
                        parsing = false;
                        break;
                    }
                }
            }
            return true;
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        // On an exception the triggers added so far remain in the list.
        return false;
    }

    public void fire(String event) {
        Iterator iterator = this.triggers.iterator();
        while (iterator.hasNext()) {
            TriggerElement triggerElement = (TriggerElement)iterator.next();
            // Triggers with no event never fire.
            if (triggerElement.event == null || !triggerElement.event.equals(event)) continue;
            triggerElement.execute();
        }
    }
}
