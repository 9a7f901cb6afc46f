/*
 * Holds rotation key frames read from XML and, for a given time, sets the element's extra rotation
 * by linear interpolation between the neighbouring frames. parse fills keyframes and duration.
 * applyTime then pushes an angle to the element only when it differs from the last one pushed.
 */
package animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import attribute.ElementAttribute;

import element.LayoutElement;

/**
 * Rotation key frames ({@code <Rotation angle="..." time="..."/>}) applied as the element's extra
 * rotation, interpolated the way AlphaAnimation interpolates alpha.
 */
public class RotationAnimation extends TimedAnimation {
	public static class RotationKeyframe {
		public ElementAttribute angle;
		public long time;

		public RotationKeyframe(ElementAttribute angle, long time) {
			this.angle = angle;
			this.time = time;
		}
	}

	public LayoutElement engine;
	public float lastAngle;
	public ArrayList keyframes;
	public long duration;

	public RotationAnimation(LayoutElement animatedEngine) {
		engine = animatedEngine;
		keyframes = new ArrayList();
		// NaN, so the first angle computed is not mistaken for a repeat.
		lastAngle = Float.NaN;
	}

	@Override
	public void applyTime(long time) {
		float lastValue = 0;
		long lastTime = 0;
		for (int i = 0, count = keyframes.size(); i < count; i++) {
			RotationKeyframe kf = (RotationKeyframe) keyframes.get(i);
			// Frames are walked in the order parse added them, and each frame already passed
			// becomes the start of the segment. A time past the last frame applies nothing.
			if (time > kf.time) {
				lastValue = kf.angle.getValue();
				lastTime = kf.time;
				continue;
			}
			// Example: with no earlier frame the start is 0 at time 0; given a frame of 90 at
			// 1000, time 500 gives 0 + 90 * 500 / 1000 = 45.
			float current = time == kf.time ? kf.angle.getValue()
					: lastValue + (kf.angle.getValue() - lastValue) * ((float) (time - lastTime)) / (kf.time - lastTime);
			if (Float.valueOf(current).equals(lastAngle))
				return;
			engine.setExtraRotation(current);
			lastAngle = current;
			return;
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
				if (eventType == XmlPullParser.START_TAG && xmlParser.getName().equals("Rotation")) {
					ElementAttribute angle = new ElementAttribute(engine.getEngineUtil(), null,
							xmlParser.getAttributeValue(null, "angle"), 0f, null, false);
					long time = Long.parseLong(xmlParser.getAttributeValue(null, "time"));
					// duration ends up as the largest frame time, whatever order the frames come
					// in.
					if (time > duration)
						duration = time;
					keyframes.add(new RotationKeyframe(angle, time));
				} else if (eventType == XmlPullParser.END_TAG && xmlParser.getName().equals("RotationAnimation")) {
					return true;
				}
			}
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
