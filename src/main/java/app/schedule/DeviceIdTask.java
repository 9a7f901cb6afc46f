package app.schedule;

import android.os.Handler;
import android.text.TextUtils;

import app.env.EnvironmentInfo;

import app.log.DebugLogger;

public class DeviceIdTask extends DelayedTask {
    public DeviceIdTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        String deviceId = EnvironmentInfo.getInstance().getDeviceId();
        // An empty id or "0" means not ready yet: re-post after the interval, with no retry limit,
        // until a usable id is stored.
        if (!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)) {
            EnvironmentInfo.getDeviceInfo().setDeviceId(deviceId);
            DebugLogger.logMessage("[DeviceIdTask] did is " + deviceId);
            return;
        }
        scheduleAfter(getInterval());
        DebugLogger.logMessage("[DeviceIdTask] did is null, continue check.");
    }
}
