package sdk;

import com.velvidex.base.library.tool.stat.MStatNew;

/**
 * Lifecycle events of the app and its activities outside debug builds, as app-action stats.
 */
public final class StatReporter {
    private StatReporter() {
    }

    public static void report(int pid, String type, String msg) {
        MStatNew.INSTANCE.hitAppAction("[" + type + "] " + msg + ", pid=" + pid);
    }
}
