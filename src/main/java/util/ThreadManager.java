package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ad layer's background threads (cache loads, config dumps, hits). Also imported as
 * q2.ThreadPoolManager, executor.ExecutorHolder and tools.ThreadPool.
 */
public final class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ad-worker-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public static void execute(Runnable runnable) {
        INSTANCE.executor.execute(runnable);
    }
}
