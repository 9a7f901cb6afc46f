/*
 * Base for Runnables that post themselves to a Handler: schedule uses the first delay and
 * scheduleAfter uses any given wait. Subclasses supply run and may reschedule from it.
 */
package app.schedule;

import android.os.Handler;

public abstract class DelayedTask implements Runnable {
    public Handler handler;
    public final long delay;
    public final long interval;// 重试间隔

    public DelayedTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    public long getDelay() {
        return delay;
    }

    public void schedule() {
        // A delay of 0 or below posts at once instead of delaying.
        if (getDelay() > 0) {
            handler.postDelayed(this, getDelay());
        } else {
            handler.post(this);
        }
    }

    public void scheduleAfter(long interval) {
        if (interval > 0L) {
            handler.postDelayed(this, interval);
        } else {
            handler.post(this);
        }
    }
}
