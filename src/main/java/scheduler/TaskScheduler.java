package scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.debug.AdLog;

/**
 * Runs named tasks every N minutes on a background thread while the app is in the foreground:
 * pause skips the runs until resume. A task scheduled again under its name replaces the old one.
 */
public final class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();
    private volatile boolean paused;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * @param intervalMinutes minutes between runs
     * @param delayFirst      false runs the task at once, true first after one interval
     */
    public void schedule(String name, int intervalMinutes, boolean delayFirst, final Runnable task) {
        ScheduledFuture<?> old = tasks.remove(name);
        if (old != null) old.cancel(false);
        long period = TimeUnit.MINUTES.toMillis(Math.max(1, intervalMinutes));
        tasks.put(name, executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (paused) return;
                try {
                    task.run();
                } catch (Exception e) {
                    AdLog.error("scheduler " + name, e);
                }
            }
        }, delayFirst ? period : 0, period, TimeUnit.MILLISECONDS));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
