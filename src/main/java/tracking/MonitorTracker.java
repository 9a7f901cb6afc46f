package tracking;

import com.pririrex.exposer.achieve.AdMonitorType;

import java.util.HashMap;

import monitor.AdMonitorParams;
import util.MonitorLogger;
import util.MonitorUtils;

/** Reports a tracking URL that a dispatcher rejects before sending (empty, no hash, no host). */
public final class MonitorTracker {
    private MonitorTracker() {
    }

    public static void trackFailure(AdMonitorType type, String reason, AdMonitorParams params) {
        String event = "tanx_invalid_url_" + (type != null ? type.name() : "");
        if (params == null) {
            MonitorLogger.logFailure(event, reason);
        } else {
            HashMap<String, String> map = MonitorUtils.toParamMap(params);
            map.put("reason", reason);
            EventReporter.report(event, map);
        }
    }
}
