/*
 * Builds the "unique_key" string for a crash record from its crash time, the "aid" parameter, the
 * device id and the crash context. Helpers read string parameters from the environment's params
 * provider and parse them as ints, falling back to 0.
 */
package app.crash2;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.l_2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import crashenv.EnvironmentInfo;
import crashenv.CrashContext;
import crashdata.CrashRecord;
import crashdata.CrashRecordProvider;

public abstract class CrashKeys {
    /**
     * Returns the value only when it is a String; a missing provider, a null map, a missing key or
     * a non-string value all give null.
     */
    public static String getMetaValue(String str) {
        Object metaObj = null;
        if (EnvironmentInfo.getParamsProvider() != null) {
            Map map = EnvironmentInfo.getParamsProvider().getParams();
            if (map != null) {
                metaObj = map.get(str);
            }
        }
        return metaObj instanceof String ? (String) metaObj : null;
    }

    /**
     * Empty input gives 0 without logging, while unparsable input such as "12a" gives 0 and is
     * logged.
     */
    public static int parseIntSafe(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            NpthLogger.logError(e);
            return 0;
        }
    }

    /**
     * Writes the key into the provider's JSON when a provider is given, otherwise into the
     * record's own data; a provider whose JSON is null gets nothing.
     */
    public static void putUniqueKey(CrashRecord record, CrashRecordProvider crashRecordProvider, CrashContext crashContext) {
        if (record != null && record.getData() != null && crashContext != null) {
            JSONObject json = record.getData();
            long optLong = json.optLong("crash_time", 0);
            int aid = parseIntSafe(getMetaValue("aid"));
            String deviceId = EnvironmentInfo.getDeviceInfo().getDeviceId();
            // Every part must be present: crash_time and aid above 0, and a device id that is
            // neither empty nor "0".
            if (optLong > 0 && aid > 0 && !TextUtils.isEmpty(deviceId) && !"0".equals(deviceId) && !TextUtils.isEmpty(crashContext.getId())) {
                try {
                    // With aid 1128, device id "abc" and crash_time 5000 this gives
                    // "android_1128_abc_5000_" followed by the crash context's string form.
                    String str = "android_" + aid + "_" + deviceId + "_" + optLong + "_" + crashContext;
                    if (crashRecordProvider != null) {
                        JSONObject json2 = crashRecordProvider.getJson();
                        if (json2 != null) {
                            json2.put("unique_key", str);
                            return;
                        }
                        return;
                    }
                    json.put("unique_key", str);
                } catch (JSONException e) {
                    l_2.h(e);
                }
            }
        }
    }
}
