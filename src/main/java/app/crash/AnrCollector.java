/*
 * Enriches ANR crash records: it starts from the base collector's report, then adds app and device
 * ids, the activity summary, the process name and a unique key.
 */
package app.crash;

import android.content.Context;

import crashenv.CrashContext;
import crashenv.EnvironmentInfo;
import crashdata.CrashRecord;
import crashdata.CrashRecordProvider;
import app.crash2.CrashKeys;
import app.crash2.ProcessNameProvider;

public class AnrCollector extends CollectorBase {
    public AnrCollector(Context context, ActivityTracker activityTracker, BatteryMonitor batteryMonitor) {
        super(CrashContext.ANR, context, activityTracker, batteryMonitor);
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
        // The key is added after the provider data has been applied to the report, and it is given
        // this collector's kind.
        CrashKeys.putUniqueKey(report, provider, kind);
        return report;
    }
}
