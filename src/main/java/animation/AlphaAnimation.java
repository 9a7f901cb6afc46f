/*
 * Drives an element's extra alpha from timed keyframes read from XML. parse fills the keyframes
 * and the duration from Alpha tags, and the inherited tick then calls applyTime with the elapsed
 * loop time. applyTime finds the keyframes around that time, interpolates linearly, and sends the
 * value to the LayoutElement only when it differs from the last one sent.
 */
package animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import attribute.ElementAttribute;

import element.LayoutElement;

public class AlphaAnimation extends TimedAnimation {
	public static class AlphaKeyframe {
		public ElementAttribute alpha;
		public long time;

		public AlphaKeyframe(ElementAttribute a, long time) {
			alpha = a;
			this.time = time;
		}
	}

	public LayoutElement engine;
	/**
	 * Last alpha sent to the element; starting at -1 means the first computed value is sent unless
	 * it is itself -1.
	 */
	public float lastAlpha;
	public ArrayList keyframes;
	public long duration;

	public AlphaAnimation(LayoutElement animatedEngine) {
		engine = animatedEngine;
		keyframes = new ArrayList();
		lastAlpha = -1f;
	}

	public final void addKeyframe(ElementAttribute a, long time) {
		AlphaKeyframe kf = new AlphaKeyframe(a, time);
		keyframes.add(kf);
	}

	@Override
	public void applyTime(long time) {
		float lastsize = 0;
		long lasttime = 0;
		// Keyframes are walked in list order, so they must ascend in time; a time past every
		// keyframe leaves the element unchanged.
		for (int i = 0, count = keyframes.size(); i < count; i++) {
			AlphaKeyframe kf = (AlphaKeyframe) keyframes.get(i);
			if (time > kf.time) {
				lastsize = kf.alpha.getValue();
				lasttime = kf.time;
			} else if (time == kf.time) {
				if (Float.valueOf(kf.alpha.getValue()).equals(lastAlpha))
					return;
				engine.setExtraAlpha(kf.alpha.getValue());
				lastAlpha = kf.alpha.getValue();
				return;
			} else {
				// interpolate between the previous keyframe and this one
				float ratio = ((float) (time - lasttime)) / (kf.time - lasttime);
				float currentsize = lastsize
						+ (kf.alpha.getValue() - lastsize)
						* ratio;
				if (Float.valueOf(currentsize).equals(lastAlpha))
					return;
				engine.setExtraAlpha(currentsize);
				lastAlpha = currentsize;
				return;
			}
		}
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public boolean parse(XmlPullParser xmlParser) {
		int eventType;

		try {
			while ((eventType = xmlParser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = xmlParser.getName();
					if (tagName.equals("Alpha")) {
						ElementAttribute a = new ElementAttribute(
								engine.getEngineUtil(), null,
								xmlParser.getAttributeValue(null, "a"), 0f, null,
								false);
						long time = Long.parseLong(xmlParser.getAttributeValue(
								null, "time"));
						// Duration becomes the largest keyframe time, so tick restarts the loop
						// after the last keyframe.
						if (time > duration)
							duration = time;
						addKeyframe(a, time);
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					if (tagName.equals("AlphaAnimation")) {
						return true;
					}
					break;
				}
			}
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Reached when the document ends before the closing AlphaAnimation tag or the parser
		// fails.
		return false;
	}

}
