/*
 * Polls for a device id: each run reads it from EnvironmentInfo and, when present, stores and logs
 * it; otherwise the task reposts itself after the interval.
 */
package app.schedule;

import android.os.Handler;
import android.text.TextUtils;

import crashenv.EnvironmentInfo;

import app.log.IdHelperLog;

public class DeviceIdTask extends DelayedTask {
    public DeviceIdTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        String deviceId = EnvironmentInfo.getInstance().getDeviceId();
        // Null, empty and the literal "0" all count as not yet available and keep the polling
        // going.
        if (!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)) {
            EnvironmentInfo.getDeviceInfo().setDeviceId(deviceId);
            IdHelperLog.logDebug("[DeviceIdTask] did is " + deviceId);
            return;
        }
        scheduleAfter(getInterval());
        IdHelperLog.logDebug("[DeviceIdTask] did is null, continue check.");
    }
}
