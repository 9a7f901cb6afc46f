package crashenv;

import java.util.Collections;
import java.util.Map;

import constants.AdConstants;

/**
 * What the crash context knows of the app it runs in, from the app's build values
 * (constants.AdConstants): its id, whether it is a debug build, its params, and the device id.
 * getInstance().getDeviceId() is the app's id as it stands (the OAID once known); the device
 * info holds the one app.schedule.DeviceIdTask stored once it was ready.
 */
public final class EnvironmentInfo {

    private static final EnvironmentInfo INSTANCE = new EnvironmentInfo();
    private static final AppInfo APP_INFO = new AppInfo();
    private static final DeviceInfo DEVICE_INFO = new DeviceInfo();
    private static final ParamsProvider PARAMS = new ParamsProvider();
    private static final Settings SETTINGS = new Settings();

    private EnvironmentInfo() {
    }

    public static EnvironmentInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        String oaid = AdConstants.oaid;
        return oaid != null && !oaid.isEmpty() ? oaid : AdConstants.deviceId;
    }

    public static AppInfo getAppInfo() {
        return APP_INFO;
    }

    public static DeviceInfo getDeviceInfo() {
        return DEVICE_INFO;
    }

    public static ParamsProvider getParamsProvider() {
        return PARAMS;
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    public static final class AppInfo {
        public String getAppId() {
            return AdConstants.appId;
        }
    }

    public static final class DeviceInfo {
        private volatile String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static final class ParamsProvider {
        /**
         * "aid": the app id.
         */
        public Map getParams() {
            return Collections.singletonMap("aid", AdConstants.appId);
        }
    }

    public static final class Settings {
        public boolean isDebug() {
            return AdConstants.isDebug;
        }
    }
}
