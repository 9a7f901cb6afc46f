package util;

import java.util.concurrent.ExecutorService;

import app.concurrent.ThreadPools;

/**
 * The ad layer's background threads (cache loads, config dumps, hits): the app's shared pool
 * (ThreadPools). Also imported as q2.ThreadPoolManager, executor.ExecutorHolder and
 * tools.ThreadPool.
 */
public final class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return (ExecutorService) ThreadPools.executor.invoke();
    }

    public static void execute(Runnable runnable) {
        INSTANCE.getExecutor().execute(runnable);
    }
}
