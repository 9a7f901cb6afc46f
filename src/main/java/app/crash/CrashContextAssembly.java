/*
 * Process-wide holder that owns one activity tracker and one battery monitor and hands them to
 * collectors, one per crash kind. init must run before getInstance, which otherwise throws.
 * enrichReport then picks a collector by crash kind, creating and caching it on first use, and
 * lets it build the report.
 */
package app.crash;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import crashenv.CrashContext;
import crashdata.CrashRecord;

public class CrashContextAssembly {
    /**
     * Cache of collectors keyed by crash kind, so the collector for each kind is built once and
     * reused.
     */
    public Map collectors = new HashMap();

    public static volatile CrashContextAssembly instance;
    public ActivityTracker activityTracker;
    public BatteryMonitor batteryMonitor;
    public Context context;

    public CrashContextAssembly(Context context) {
        this.context = context;
        this.activityTracker = new ActivityTracker(context);
        this.batteryMonitor = new BatteryMonitor(context);
    }

    public static CrashContextAssembly getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("CrashContextAssembly not init");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls keep the first context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CrashContextAssembly(context);
        }

    }
    public CrashRecord enrichReport(CrashContext key, CrashRecord event) {
        // A null kind, or a kind with no collector, returns the event unchanged.
        if (key == null) {
            return event;
        } else {
            CollectorBase collector = this.getCollector(key);
            return collector != null ? collector.buildReport(event) : event;
        }
    }

    public final CollectorBase getCollector(CrashContext key) {
        CollectorBase packBase = (CollectorBase)this.collectors.get(key);
        if (packBase != null) {
            return packBase;
        } else {
            // Kinds other than JAVA, ANR and CUSTOM_JAVA leave packBase null, which is not cached
            // and is returned as null.
            switch (key) {
                case JAVA:
                    packBase = new JavaCollector(this.context, this.activityTracker, this.batteryMonitor);
                    break;
                case ANR:
                    packBase = new AnrCollector(this.context, this.activityTracker, this.batteryMonitor);
                    break;
                case CUSTOM_JAVA:
                    packBase = new CustomJavaCollector(this.context, this.activityTracker, this.batteryMonitor);
                    break;
            }

            if (packBase != null) {
                this.collectors.put(key, packBase);
            }

            return packBase;
        }
    }
}
