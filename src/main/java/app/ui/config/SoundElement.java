/*
 * Plays one sound file with fixed settings. parse requires a "sound" attribute, turns it into a
 * path under the context's soundDir and loads it through the sound manager. It then reads the
 * optional volume, loop and keepCur attributes. Each apply call asks the sound manager to play
 * that path with the stored settings.
 */
package app.ui.config;

import engine.AdContext;

import org.xmlpull.v1.XmlPullParser;

public class SoundElement
extends ActionElement
{
    public String soundPath;
    public float volume = 1.0f;
    public boolean loop = false;
    public boolean keepCurrent = false;

    public SoundElement(AdContext screen) {
        super(screen);
    }

    @Override
    public void apply() {
        this.context.soundManager.play(this.soundPath, this.volume, this.loop, this.keepCurrent);
    }

    @Override
    public boolean parse(XmlPullParser xmlPullParser, String tagName) {
        try {
            String flagValue;
            this.soundPath = xmlPullParser.getAttributeValue(null, "sound");
            if (this.soundPath == null) {
                return false;
            }
            // For example, a soundDir of "sounds/" and a sound of "tap.ogg" give "sounds/tap.ogg".
            // Loading at parse time means the file is loaded before the first apply.
            this.soundPath = this.context.soundDir + this.soundPath;
            this.context.soundManager.load(this.soundPath);
            String volumeValue = xmlPullParser.getAttributeValue(null, "volume");
            if (volumeValue != null) {
                // A malformed volume throws, so parse returns false even though the sound has
                // already been loaded.
                this.volume = Float.parseFloat(volumeValue);
            }
            if ((flagValue = xmlPullParser.getAttributeValue(null, "loop")) != null) {
                // Boolean.parseBoolean gives true only for "true" in any letter case. Any other
                // text gives false.
                this.loop = Boolean.parseBoolean(flagValue);
            }
            if ((flagValue = xmlPullParser.getAttributeValue(null, "keepCur")) != null) {
                this.keepCurrent = Boolean.parseBoolean(flagValue);
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
