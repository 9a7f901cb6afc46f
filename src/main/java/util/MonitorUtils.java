package util;

import com.pririrex.monitor.utils.TanxPlatformUtil;

import java.util.HashMap;
import java.util.Iterator;

public final class MonitorUtils {
    private MonitorUtils() {
    }

    /** MD5 of the URL in hex; "" for a null URL or when hashing fails. */
    public static String hash(String url) {
        return url == null ? "" : TanxPlatformUtil.Companion.md5(url);
    }

    /** The params as a string map, for event reports. */
    public static HashMap<String, String> toParamMap(monitor.AdMonitorParams params) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, params.optString(key));
        }
        return map;
    }
}
