/*
 * Runs one tick loop for a list of timed animations through a Handler on the main looper. Each
 * message ticks every animation and queues the next message config.interval minus 3 ms later,
 * until config.stopped is seen; resume, pause and clear start, hold and cancel that loop, and add
 * appends animations.
 */
package animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import engine.AdContext;

public class AnimationController {
	public Handler handler;
	public ArrayList animations;
	public AdContext config;

	public AnimationController(final AdContext c) {
		config = c;
		animations = new ArrayList();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (config.stopped) {
					this.removeMessages(0);
					return;
				}
				for (TimedAnimation tm : (ArrayList<TimedAnimation>) animations) {
					tm.tick();
				}
				sendEmptyMessageDelayed(0, config.interval - 3L);
			}
		};
	}

	public void resume() {
		// An empty list never starts the loop.
		if (animations.size() > 0) {
			for (TimedAnimation tm : (ArrayList<TimedAnimation>) animations) {
				tm.resume();
			}
			handler.sendEmptyMessageDelayed(0, config.interval);
		}
	}

	public void pause() {
		handler.removeMessages(0);
		for (TimedAnimation tm : (ArrayList<TimedAnimation>) animations) {
			tm.pause();
		}
	}

	public void clear() {
		animations.clear();
		handler.removeMessages(0);
	}

	public void add(TimedAnimation a) {
		animations.add(a);
	}

}
