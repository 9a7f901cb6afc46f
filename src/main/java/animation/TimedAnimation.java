/*
 * Base for looping animations: tick measures uptime since startTime, restarts at 0 once it reaches
 * getDuration or goes negative, and passes the time to applyTime.
 */
package animation;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

public abstract class TimedAnimation {

	public long startTime, pauseStart;
	public boolean paused, running, startPending;

	public abstract void applyTime(long time);

	public abstract long getDuration();

	public abstract boolean parse(XmlPullParser xmlParser);

	public void tick() {
		if (running == false)
			return;

		// restart the loop once the duration has elapsed
		long time = SystemClock.uptimeMillis() - startTime;
		if (time >= getDuration() || time < 0) {
			startTime = SystemClock.uptimeMillis();
			time = 0;
		}
		applyTime(time);
	}

	public void resume() {
		if (paused) {
			paused = false;
			// Example: started at 1000, paused at 1500, resumed at 2500 gives startTime 2000, so
			// elapsed time picks up at 500.
			startTime += SystemClock.uptimeMillis() - pauseStart;
		}
	}

	public void pause() {
		pauseStart = SystemClock.uptimeMillis();
		paused = true;
	}

	public void start() {
		if (running)
			return;
		running = true;
		// After reset, start keeps the old startTime and applies no frame, so the loop continues
		// instead of restarting.
		if (startPending) {
			startPending = false;
		} else {
			startTime = SystemClock.uptimeMillis();
			applyTime(0);
		}
	}

	public void stop() {
		if (running) {
			running = false;
			applyTime(0);
		}
	}

	public void reset() {
		running = false;
		startPending = true;
	}

}
