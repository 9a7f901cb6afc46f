/*
 * Switches an AdView between source strings on a timed schedule read from XML Source tags. parse
 * stores each src with its time and keeps the largest time as the duration; applyTime picks a
 * keyframe for the current loop time and calls setSource only when the chosen source differs from
 * the current one.
 */
package animation;

import com.zk.adengine.lk_view.AdView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SourcesAnimation extends TimedAnimation {

	public long duration;
	public AdView view;
	public ArrayList keyframes;
	/**
	 * Starts empty so the first keyframe with a non-empty source gets applied.
	 */
	public String currentSource;

	public SourcesAnimation(AdView animatedEngine) {
		view = animatedEngine;
		keyframes = new ArrayList();
		currentSource = "";
	}

	public final void addKeyframe(String source, long time) {
		SourceKeyframe kf = new SourceKeyframe(source, time);
		keyframes.add(kf);
	}

	@Override
	public void applyTime(long time) {
		int count = keyframes.size();
		int pos = 0;
		// first keyframe not yet passed, or the last one
		for (int i = 0; i < count; i++) {
			SourceKeyframe kf = (SourceKeyframe) keyframes.get(i);
			if (time > kf.time) {
				pos = i;
				continue;
			} else {
				// Example: source a at 0 ms and b at 500 ms, time 300 passes a because 300 > 0 and
				// stops at b, so the upcoming keyframe's source is shown, not the one just passed.
				pos = i;
				break;
			}
		}
		// With no keyframes, pos stays 0 and this get throws IndexOutOfBoundsException.
		SourceKeyframe kf = (SourceKeyframe) keyframes.get(pos);
		if (!currentSource.equals(kf.source)) {
			currentSource = kf.source;
			view.setSource(currentSource);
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
					if (tagName.equals("Source")) {
						String src = xmlParser.getAttributeValue(null,
								"src");
						long time = Long.parseLong(xmlParser.getAttributeValue(
								null, "time"));
						if (time > duration)
							duration = time;
						addKeyframe(src, time);
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					if (tagName.equals("SourcesAnimation")) {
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

	public static class SourceKeyframe {
		public String source;
		public long time;

		public SourceKeyframe(String source, long time) {
			this.source = source;
			this.time = time;
		}
	}

}
