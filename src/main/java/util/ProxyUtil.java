package util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Whether the phone's network goes through an HTTP proxy (sent to the ad servers in a header).
 * The three loaders name it isUseProxy, isProxyUsed and isUsing.
 */
public final class ProxyUtil {

    private ProxyUtil() {
    }

    public static boolean isUseProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }

    public static boolean isProxyUsed(Context context) {
        return isUseProxy(context);
    }

    public static boolean isUsing(Context context) {
        return isUseProxy(context);
    }
}
