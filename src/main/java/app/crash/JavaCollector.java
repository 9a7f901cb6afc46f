/*
 * Builds the report for an uncaught Java exception. The base enrichment runs first; then a record
 * provider filled with the app id, device id and activity history is applied to the report. The
 * process name is added, and last a unique key is set from the report, provider and kind.
 */
package app.crash;

import android.content.Context;

import app.crash2.CrashKeys;
import app.crash2.ProcessNameProvider;
import crashdata.CrashRecord;
import crashdata.CrashRecordProvider;
import crashenv.CrashContext;
import crashenv.EnvironmentInfo;

/**
 * Uncaught Java exceptions: the same steps as the ANR collector.
 */
public class JavaCollector extends CollectorBase {
    public JavaCollector(Context context, ActivityTracker activityTracker, BatteryMonitor batteryMonitor) {
        super(CrashContext.JAVA, context, activityTracker, batteryMonitor);
    }

    @Override
    public CrashRecord buildReport(CrashRecord event) {
        CrashRecord report = super.buildReport(event);
        CrashRecordProvider provider = CrashRecordProvider.from(context);
        provider.setAppId(EnvironmentInfo.getAppInfo().getAppId());
        provider.setDeviceId(EnvironmentInfo.getDeviceInfo().getDeviceId());
        provider.setActivityInfo(activityTracker.toJson());
        report.applyProvider(provider);
        report.putValue("process_name", ProcessNameProvider.getProcessName(context));
        CrashKeys.putUniqueKey(report, provider, kind);
        return report;
    }
}
