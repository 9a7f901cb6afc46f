/*
 * Gives BaseApp its three injected interfaces as dynamic proxies that all read one static map.
 * Each interface method looks up INFO under its own name, so appName() returns the appName entry.
 * Tests can change entries before the app reads them, and reset restores the defaults. The static
 * block fills the map when the class loads.
 */
package com.velvidex.base;

import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.info.IAdInfo;
import com.velvidex.base.business.info.IAppFunc;
import com.velvidex.base.business.info.IAppInfo;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * BaseApp with its app info from INFO (AppInfoImpl's values), for a shell job gated on app info
 * that this build's AppInfoImpl does not set (a shell config key); ad info and app functions do
 * nothing.
 */
public class ShellTestApp extends BaseApp {
    /**
     * INFO is shared by every proxy and by all three interfaces. Changes persist for the life of
     * the class loader until reset is called.
     */
    public static final Map<String, Object> INFO = new HashMap<>();

    /**
     * reset clears first, so keys added by a test are dropped, not just overwritten. It then puts
     * back the 11 default entries.
     */
    public static void reset() {
        INFO.clear();
        INFO.put("product", "qzmqhs");
        INFO.put("group", "g7");
        INFO.put("appName", "妙趣横生");
        INFO.put("appId", "1782");
        INFO.put("pkgId", "1387");
        INFO.put("applicationId", "com.dorvovex.mqhs");
        INFO.put("appVersion", "0.0.1");
        // This is an Integer, not a String, so an int-returning appVersionCode() unboxes it to 1.
        INFO.put("appVersionCode", 1);
        INFO.put("flavor", "market");
        INFO.put("gameType", "cocos");
        // The key is the method's own name, so getAppShellConfig() returns this empty JSONObject.
        INFO.put("getAppShellConfig", new JSONObject());
    }

    static {
        reset();
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // equals, hashCode and toString are forwarded to the map itself, so they never reach
            // the name lookup.
            if (m.getDeclaringClass() == Object.class) return m.invoke(INFO, args);
            // Only the method name is looked up and the arguments are ignored, so overloads share
            // one entry.
            Object v = INFO.get(m.getName());
            // A found value is returned as stored, and a void method gets null.
            if (v != null || m.getReturnType() == void.class) return v;
            // For a missing name: false for boolean, 0 for int, an empty string for String, and
            // null for any other return type.
            if (m.getReturnType() == boolean.class) return false;
            if (m.getReturnType() == int.class) return 0;
            return m.getReturnType() == String.class ? "" : null;
        });
    }

    @Override
    public IAppInfo injectAppInfo() {
        // Each call builds a new proxy, and every proxy reads the same INFO.
        return proxy(IAppInfo.class);
    }

    @Override
    public IAdInfo injectAdInfo() {
        return proxy(IAdInfo.class);
    }

    @Override
    public IAppFunc injectAppFunc() {
        return proxy(IAppFunc.class);
    }
}
