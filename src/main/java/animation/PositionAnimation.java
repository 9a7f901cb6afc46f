/*
 * Moves an element through x and y keyframes read from XML Position tags. parse collects the
 * keyframes and keeps the largest time as the duration; applyTime, called from the inherited tick,
 * interpolates both coordinates linearly between the keyframes around the current time and calls
 * setTranslation only when the pair differs from the last one sent.
 */
package animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import attribute.ElementAttribute;

import element.LayoutElement;

public class PositionAnimation extends TimedAnimation {
	public static class PositionKeyframe {
		public ElementAttribute x;
		public ElementAttribute y;
		public long time;

		public PositionKeyframe(ElementAttribute x, ElementAttribute y,
				long time) {
			this.x = x;
			this.y = y;
			this.time = time;
		}
	}

	public LayoutElement engine;
	/**
	 * Last translation sent; both start at -1 so the first position is sent unless it is exactly
	 * (-1, -1).
	 */
	public float lastX, lastY;

	public ArrayList keyframes;
	public long duration;

	public PositionAnimation(LayoutElement animatedEngine) {
		engine = animatedEngine;
		keyframes = new ArrayList();
		lastX = lastY = -1f;
	}

	public final void addKeyframe(ElementAttribute x, ElementAttribute y, long time) {
		PositionKeyframe kf = new PositionKeyframe(x, y, time);
		keyframes.add(kf);
	}

	@Override
	public void applyTime(long time) {
		float lastPosX = 0f;
		float lastPosY = 0F;
		long lastTime = 0;
		// Keyframes must be in ascending time order; a time past the final keyframe changes
		// nothing. Before the first keyframe, interpolation starts from (0, 0) at time 0.
		for (int i = 0, count = keyframes.size(); i < count; i++) {
			PositionKeyframe kf = (PositionKeyframe) keyframes.get(i);
			if (time > kf.time) {
				lastPosX = kf.x.getValue();
				lastPosY = kf.y.getValue();
				lastTime = kf.time;
			} else if (time == kf.time) {
				if (Float.valueOf(kf.x.getValue()).equals(lastX)
						&& Float.valueOf(kf.y.getValue()).equals(lastY))
					return;

				engine.setTranslation(kf.x.getValue(), kf.y.getValue());
				lastX = kf.x.getValue();
				lastY = kf.y.getValue();
				return;
			} else {
				// interpolate between the previous keyframe and this one
				float ratio = ((float) (time - lastTime)) / (kf.time - lastTime);
				float currentPosX = lastPosX
						+ (kf.x.getValue() - lastPosX) * ratio;
				float currentPosY = lastPosY
						+ (kf.y.getValue() - lastPosY) * ratio;
				// Skips only when both coordinates match the last sent values; a change in either
				// one moves the element.
				if (Float.valueOf(currentPosX).equals(lastX)
						&& Float.valueOf(currentPosY).equals(lastY))
					return;
				engine.setTranslation(currentPosX, currentPosY);
				lastX = currentPosX;
				lastY = currentPosY;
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
					if (tagName.equals("Position")) {
						ElementAttribute x = new ElementAttribute(
								engine.getEngineUtil(), null,
								xmlParser.getAttributeValue(null, "x"), 0f,
								null, true);
						ElementAttribute y = new ElementAttribute(
								engine.getEngineUtil(), null,
								xmlParser.getAttributeValue(null, "y"), 0, null,
								true);
						// A missing or non-numeric time attribute makes Long.parseLong throw
						// NumberFormatException, which this method does not catch.
						long time = Long.parseLong(xmlParser.getAttributeValue(
								null, "time"));
						if (time > duration)
							duration = time;
						addKeyframe(x, y, time);
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					if (tagName.equals("PositionAnimation")) {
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
		// False means the document ended before the closing PositionAnimation tag or the parser
		// failed.
		return false;
	}

}
