/*
 * Resizes an element through width and height keyframes read from XML Size tags. parse builds
 * keyframes from the w, h and time attributes and keeps the largest time as the duration;
 * applyTime, driven by the inherited tick, interpolates between the keyframes around the current
 * time and calls setSize only when the size changed since the last call.
 */
package animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import attribute.ElementAttribute;

import element.LayoutElement;

public class SizeAnimation extends TimedAnimation {
	public static class SizeKeyframe {
		/**
		 * Holds the keyframe width, read from the w attribute.
		 */
		public ElementAttribute startWidth;
		/**
		 * Holds the keyframe height, read from the h attribute and passed to setSize as the second
		 * value.
		 */
		public ElementAttribute endWidth;
		public long time;

		public SizeKeyframe(ElementAttribute width, ElementAttribute height,
				long time) {
			startWidth = width;
			endWidth = height;
			this.time = time;
		}
	}

	public LayoutElement engine;
	/**
	 * Last size sent; -1 lets the first computed size through unless it equals (-1, -1).
	 */
	public float lastWidth, lastHeight;
	public ArrayList keyframes;
	public long duration;

	public SizeAnimation(LayoutElement animatedEngine) {
		engine = animatedEngine;
		keyframes = new ArrayList();
		lastWidth = lastHeight = -1f;
	}

	private void addKeyframe(ElementAttribute width, ElementAttribute height,
			long time) {
		SizeKeyframe kf = new SizeKeyframe(width, height, time);
		keyframes.add(kf);
	}

	@Override
	public void applyTime(long time) {
		float lastsize = 0;
		float lastHeightSize = 0;
		long lasttime = 0;
		// Keyframes are read in list order and so must ascend in time; past the last keyframe the
		// size stays as it was.
		for (int i = 0, count = keyframes.size(); i < count; i++) {
			SizeKeyframe kf = (SizeKeyframe) keyframes.get(i);
			if (time > kf.time) {
				lastsize = kf.startWidth.getValue();
				lastHeightSize = kf.endWidth.getValue();
				lasttime = kf.time;
			} else if (time == kf.time) {
				if (Float.valueOf(kf.startWidth.getValue())
						.equals(lastWidth)
						&& Float.valueOf(kf.endWidth.getValue()).equals(
								lastHeight))
					return;
				engine.setSize(kf.startWidth.getValue(), kf.endWidth.getValue());
				lastWidth = kf.startWidth.getValue();
				lastHeight = kf.endWidth.getValue();
				return;
			} else {
				// interpolate between the previous keyframe and this one
				float ratio = ((float) (time - lasttime)) / (kf.time - lasttime);
				float currentsize = lastsize
						+ (kf.startWidth.getValue() - lastsize) * ratio;
				float currentHeight = lastHeightSize
						+ (kf.endWidth.getValue() - lastHeightSize)
						* ratio;
				if (Float.valueOf(currentsize).equals(lastWidth)
						&& Float.valueOf(currentHeight).equals(
								lastHeight))
					return;
				engine.setSize(currentsize, currentHeight);
				lastWidth = currentsize;
				lastHeight = currentHeight;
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
					if (tagName.equals("Size")) {
						ElementAttribute width = new ElementAttribute(
								engine.getEngineUtil(), null,
								xmlParser.getAttributeValue(null, "w"), 0f,
								null, true);
						ElementAttribute Height = new ElementAttribute(
								engine.getEngineUtil(), null,
								xmlParser.getAttributeValue(null, "h"), 0, null,
								true);
						long time = Long.parseLong(xmlParser.getAttributeValue(
								null, "time"));
						// The largest keyframe time sets how long one loop lasts before tick
						// restarts it at 0.
						if (time > duration)
							duration = time;
						addKeyframe(width, Height, time);
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					if (tagName.equals("SizeAnimation")) {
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
		return false;
	}

}
