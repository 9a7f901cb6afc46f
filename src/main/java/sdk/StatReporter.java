package sdk;

import com.velvidex.base.library.tool.stat.MStatNew;

/**
 * Lifecycle events of the app and its activities outside debug builds, as app-action stats.
 */
public final class StatReporter {
    private static final StatReporter INSTANCE = new StatReporter();

    private StatReporter() {
    }

    /** MixAdManager's form (as stat.StatTracker): an event of a module. */
    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public void report(String type, String module, String msg) {
        MStatNew.INSTANCE.hitAppAction("[" + type + "] " + module + ": " + msg);
    }

    public static void report(int pid, String type, String msg) {
        MStatNew.INSTANCE.hitAppAction("[" + type + "] " + msg + ", pid=" + pid);
    }
}
