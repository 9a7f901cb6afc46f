/*
 * Controls a named sound group in the context. parse reads name and src, and builds the play,
 * sound and reset expressions. apply picks one of three paths from the current values. If sound is
 * not -1, that value becomes both the group's volume and its pitch. Otherwise, if src is set, it
 * plays the file and starts the group. Otherwise it starts or stops the group from play. apply
 * reads these values without evaluating them.
 */
package app.ui.config;

import attribute.ElementAttribute;
import element.ExtendLoader;
import engine.AdContext;

import org.xmlpull.v1.XmlPullParser;

public class SoundGroup
extends ActionElement
{
    public String name;
    public String src;
    public ElementAttribute playExpr;
    public ElementAttribute soundExpr;
    public ElementAttribute resetExpr;

    public SoundGroup(AdContext screen) {
        super(screen);
    }

    @Override
    public void apply() {
        // Both play and sound are built with -1 as their fourth argument, so -1 acts as the "not
        // set" value here.
        if (this.soundExpr.getValue() != -1.0f) {
            float f = this.soundExpr.getValue();
            // The same number drives both volume and pitch. For example, 0.5 sets each to 0.5.
            this.context.setVolume(this.name, f);
            this.context.setPitch(this.name, f);
            return;
        }
        if (this.src != null) {
            AdContext screen = this.context;
            String soundName = this.name;
            String soundPath = this.context.soundDir + this.src;
            String target = this.target;
            int duration = this.duration;
            ExtendLoader extendLoader = this.extender;
            // When there is no extender the text is an empty string, not null. The path is
            // relative to soundDir.
            screen.playSound(soundName, soundPath, target, duration, extendLoader != null ? extendLoader.getText() : "", this.pitch);
            AdContext screen2 = this.context;
            String groupName = this.name;
            boolean play = true;
            // !(x != 1) is the same as x == 1, so reset is true only when resetExpr reads exactly
            // 1.
            boolean reset = !(this.resetExpr.getValue() != 1.0f);
            screen2.updateSound(groupName, play, reset);
            return;
        }
        AdContext screen3 = this.context;
        String soundName = this.name;
        // play is true only for exactly 1. For example, 0.5 or -1 both give false and stop the
        // group.
        boolean play = !(this.playExpr.getValue() != 1.0f);
        boolean reset = !(this.resetExpr.getValue() != 1.0f);
        screen3.updateSound(soundName, play, reset);
    }

    @Override
    public boolean parse(XmlPullParser xmlPullParser, String tagName) {
        try {
            this.name = xmlPullParser.getAttributeValue(null, "name");
            this.src = xmlPullParser.getAttributeValue(null, "src");
            this.playExpr = new ElementAttribute(this.context, "play", xmlPullParser.getAttributeValue(null, "play"), -1.0f, null, false);
            this.soundExpr = new ElementAttribute(this.context, "sound", xmlPullParser.getAttributeValue(null, "sound"), -1.0f, null, false);
            this.resetExpr = new ElementAttribute(this.context, "reset", xmlPullParser.getAttributeValue(null, "reset"), 1.0f, null, false);
            this.parseBody(xmlPullParser);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
