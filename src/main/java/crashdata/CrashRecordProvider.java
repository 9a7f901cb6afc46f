/*
 * Builds the JSON header of a crash report. from() puts the package name and, when the package
 * manager can look the package up, its version name and code; the setters add the app id, device
 * id and activity trace. getJson hands out the live object, so a setter called after a CrashRecord
 * has taken the header still shows in that record.
 */
package crashdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header of a crash report: the app (package, version), its id, the device id and the
 * activities seen.
 */
public class CrashRecordProvider {

    private final JSONObject json = new JSONObject();

    public static CrashRecordProvider from(Context context) {
        CrashRecordProvider provider = new CrashRecordProvider();
        provider.put("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            provider.put("version_name", info.versionName);
            // On API 28 and above the long version code is used; below it the int versionCode is
            // widened to long.
            provider.put("version_code", Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : (long) info.versionCode);
        } catch (Exception ignored) {
        }
        return provider;
    }

    public void setAppId(String appId) {
        put("aid", appId);
    }

    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public void setActivityInfo(JSONObject activityInfo) {
        put("activity_trace", activityInfo);
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * JSONException is swallowed, and with org.json a null value removes the key, so
     * setDeviceId(null) drops "device_id".
     */
    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
