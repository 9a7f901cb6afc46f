/*
 * Keeps two static registries: a set of common processors, each of which dispatchToCommon hands a
 * non-null message in turn, and a map of per-app processors keyed by app id, which is only stored
 * and read here.
 */
package log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Registry for LogProcessors.
 */
public abstract class LogProcessors {

    /**
     * Iteration walks a snapshot, so processors added or removed during dispatch do not disturb
     * it.
     */
    public static final CopyOnWriteArraySet<LogProcessor> commonProcessors = new CopyOnWriteArraySet<LogProcessor>();
    public static final Map<String, LogProcessor> appProcessors = new ConcurrentHashMap();

    public static void registerAppProcessor(String appId, LogProcessor processor) {
        // A second registration for the same id replaces the first; ConcurrentHashMap rejects a
        // null id or processor.
        appProcessors.put(appId, processor);
    }

    public static LogProcessor getAppProcessor(String appId) {
        // Null or empty ids return null without a lookup, which also keeps a null key away from
        // ConcurrentHashMap.get.
        if (isNotEmpty(appId)) {
            return appProcessors.get(appId);
        }
        return null;
    }

    public static boolean isNotEmpty(String appId) {
        return appId != null && appId.length() > 0;
    }

    public static Iterator<LogProcessor> getAppProcessors() {
        return appProcessors.values().iterator();
    }


    public static Iterator<LogProcessor> getCommonProcessors() {
        return commonProcessors.iterator();
    }

    public static void dispatchToCommon(LogMessage message) {
        if (message == null) {
            return;
        }
        if (commonProcessors.isEmpty()) {
            return;
        }
        Iterator<LogProcessor> it = getCommonProcessors();
        while (it.hasNext()) {
            LogProcessor processor = it.next();
            // An exception thrown by one processor stops delivery to the rest.
            processor.process(message);
        }
    }

    public static boolean isEmpty() {
        return (commonProcessors.isEmpty()) &&
                appProcessors.isEmpty()
                ;
    }
}
