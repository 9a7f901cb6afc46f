/*
 * Writes System.currentTimeMillis() modulo one hour, as a string, under "time" in config.params on
 * every tick, and starts itself on construction.
 */
package animation;

import org.xmlpull.v1.XmlPullParser;

import engine.AdContext;

public class TimeAnimation extends TimedAnimation {

	public AdContext config;

	public TimeAnimation(AdContext p) {
		config = p;
		this.start();
	}

	@Override
	public void applyTime(long time) {
		config.params.put("time", "" + System.currentTimeMillis() % 3600000L);
	}

	@Override
	public long getDuration() {
		return config.interval;
	}

	@Override
	public boolean parse(XmlPullParser xmlParser) {
		return false;
	}

}
