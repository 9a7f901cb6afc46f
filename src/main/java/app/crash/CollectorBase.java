package app.crash;

import android.content.Context;

import crashdata.CrashRecord;
import crashenv.CrashContext;

/**
 * Enriches a crash report of one kind with what every kind carries: the crash time (kept if the
 * report has one), the kind, the battery level, whether the app was in the foreground and the
 * recent tasks.
 */
public abstract class CollectorBase {
    public final CrashContext kind;
    public final Context context;
    public final ActivityTracker activityTracker;
    public final BatteryMonitor batteryMonitor;

    public CollectorBase(CrashContext kind, Context context, ActivityTracker activityTracker, BatteryMonitor batteryMonitor) {
        this.kind = kind;
        this.context = context;
        this.activityTracker = activityTracker;
        this.batteryMonitor = batteryMonitor;
    }

    public CrashRecord buildReport(CrashRecord event) {
        if (!event.getData().has("crash_time")) {
            event.putValue("crash_time", System.currentTimeMillis());
        }
        event.putValue("crash_type", kind.getId());
        event.putValue("battery", batteryMonitor.getBatteryLevel());
        event.putValue("is_foreground", activityTracker.isResumed());
        event.putValue("recent_tasks", activityTracker.getRecentTasksJson());
        return event;
    }
}
