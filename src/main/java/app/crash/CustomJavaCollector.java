/*
 * Enriches custom Java crash records by adding app and device ids and the activity summary to the
 * base collector's report.
 */
package app.crash;

import android.content.Context;

import crashenv.CrashContext;
import crashenv.EnvironmentInfo;
import crashdata.CrashRecord;
import crashdata.CrashRecordProvider;

public class CustomJavaCollector extends CollectorBase {
    public CustomJavaCollector(Context context, ActivityTracker activityTracker, BatteryMonitor batteryMonitor) {
        super(CrashContext.CUSTOM_JAVA, context, activityTracker, batteryMonitor);
    }
    /**
     * Unlike the ANR collector, it adds no process name and no unique key.
     */
    @Override
    public CrashRecord buildReport(CrashRecord event) {
        CrashRecord report = super.buildReport(event);
        CrashRecordProvider provider = CrashRecordProvider.from(this.context);
        provider.setAppId(EnvironmentInfo.getAppInfo().getAppId());
        provider.setDeviceId(EnvironmentInfo.getDeviceInfo().getDeviceId());
        provider.setActivityInfo(this.activityTracker.toJson());
        report.applyProvider(provider);

        return report;
    }

}
