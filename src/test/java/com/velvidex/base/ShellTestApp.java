package com.velvidex.base;

import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.info.IAdInfo;
import com.velvidex.base.business.info.IAppFunc;
import com.velvidex.base.business.info.IAppInfo;

import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.base.library.tool.stat.MStat;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.AppHost;

/**
 * The shell's tests run on BaseApp until MApp (which needs the ad layer) is built: app info from
 * INFO (AppInfoImpl's values), ad info and app functions that record their calls in CALLS.
 */
public class ShellTestApp extends BaseApp {
    public static final Map<String, Object> INFO = new HashMap<>();
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static void reset() {
        INFO.clear();
        CALLS.clear();
        INFO.put("product", "qzmqhs");
        INFO.put("group", "g7");
        INFO.put("channel", "test");
        INFO.put("appName", "妙趣横生");
        INFO.put("appId", "1782");
        INFO.put("pkgId", "1387");
        INFO.put("applicationId", "com.dorvovex.mqhs");
        INFO.put("appVersion", "0.0.1");
        INFO.put("appVersionCode", 1);
        INFO.put("flavor", "market");
        INFO.put("gameType", "cocos");
        INFO.put("buglyId", "YOUR_BUGLY_APP_ID");
        INFO.put("getAppShellConfig", new JSONObject());
    }

    static {
        reset();
    }

    /** The first open's privacy consent as given (the flag the stats wait for), stats started. */
    public static void consent() {
        MarketMStore.INSTANCE.putBoolean("app_first_open", false, 0);
        MStat.Companion.initSensorSdk();
    }

    /** The analytics event of that name the server got last, or null. */
    public static JSONObject event(AppHost host, String name) {
        for (int i = host.server.statEvents.size() - 1; i >= 0; i--) {
            if (name.equals(host.server.statEvents.get(i).optString("event"))) return host.server.statEvents.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.invoke(INFO, args);
            if (m.getReturnType() == void.class) {
                CALLS.add(m.getName());
                return null;
            }
            Object v = INFO.get(m.getName());
            if (v != null) return v;
            if (m.getReturnType() == boolean.class) return false;
            if (m.getReturnType() == int.class) return 0;
            return m.getReturnType() == String.class ? "" : null;
        });
    }

    @Override
    public IAppInfo injectAppInfo() {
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
