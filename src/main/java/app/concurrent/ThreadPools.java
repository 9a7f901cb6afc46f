/*
 * Exposes the CPU count and a static factory whose compute call builds a new thread pool each time
 * it is called.
 */
package app.concurrent;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import executor.ExecutorFactory;

public abstract class ThreadPools {

    public final static int cpuCount = Runtime.getRuntime().availableProcessors();

    public static final ExecutorFactory executor;

    static {
        new AtomicBoolean(false);
        executor = new ExecutorFactory() {
            @Override
            public Object compute(Object[] objects) {
                // Core size is half the CPU count, rounded down (8 cores give 4, 1 core gives 0);
                // the SynchronousQueue holds no tasks, so each task runs on an idle thread or a
                // new one.
                return new ThreadPoolExecutor((int) (cpuCount * 0.5), Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue());
            }
        };
    }
}
