package adtest;

import android.app.Activity;

import com.tencent.mmkv.MMKV;
import com.velvidex.b.base.ad.MixAdManager;
import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.info.IAdInfo;
import com.velvidex.base.business.info.IAppFunc;
import com.velvidex.base.business.info.IAppInfo;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad tests' Application until MApp is built: a BaseApp whose app info gives the app's own
 * values (AppInfoImpl's: product, group, app id...), whose ad info has no ids, and whose app
 * functions start the ad SDK as AppFuncImpl does (MixAdManager agent 1, or 20 for sdkInitType 2).
 */
public class AdTestApp extends BaseApp {

    private static final Map<String, Object> APP_INFO = new HashMap<>();

    static {
        APP_INFO.put("product", "qzmqhs");
        APP_INFO.put("group", "g7");
        APP_INFO.put("channel", "test");
        APP_INFO.put("os", "android");
        APP_INFO.put("publicKeyG1", "");
        APP_INFO.put("jsKeyG10", "");
        APP_INFO.put("appName", "妙趣横生");
        APP_INFO.put("appId", "1782");
        APP_INFO.put("applicationId", "com.dorvovex.mqhs");
        APP_INFO.put("appVersion", "0.0.1");
        APP_INFO.put("appVersionCode", 1);
        APP_INFO.put("deviceId", "device-1");
        APP_INFO.put("androidId", "android-1");
        APP_INFO.put("oaid", "oaid-1");
        APP_INFO.put("pkgId", "1387");
        APP_INFO.put("flavor", "toufang");
        APP_INFO.put("gameType", "cocos");
        APP_INFO.put("adSdkVersion", "");
    }

    @Override
    public void onCreate() {
        MMKV.initialize(this, null);
        super.onCreate();
    }

    @Override
    public IAppInfo injectAppInfo() {
        return (IAppInfo) Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{IAppInfo.class}, (p, m, args) -> {
            if (APP_INFO.containsKey(m.getName())) return APP_INFO.get(m.getName());
            if (m.getReturnType() == JSONObject.class) return new JSONObject();
            if (m.getReturnType() == boolean.class) return false;
            if (m.getReturnType() == int.class) return 0;
            return m.getReturnType() == String.class ? "" : null;
        });
    }

    @Override
    public IAdInfo injectAdInfo() {
        return (IAdInfo) Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{IAdInfo.class}, (p, m, args) -> {
            if (m.getReturnType() == boolean.class) return false;
            if (m.getReturnType() == int.class) return 0;
            return m.getReturnType() == String.class ? "" : null;
        });
    }

    @Override
    public IAppFunc injectAppFunc() {
        return new IAppFunc() {
            @Override
            public void initAdSdk() {
                MixAdManager.INSTANCE.setAgent(AppCache.AdSdkControl.INSTANCE.getSdkInitType() == 2 ? 20 : 1).initAdSdk();
            }

            @Override
            public void initClipAppData() {
            }

            @Override
            public void openAPage(Activity activity) {
            }

            @Override
            public void openGamePage(Activity activity) {
            }

            @Override
            public void openLoginActivity(Activity activity) {
            }

            @Override
            public void setAdActionBlackList(List<String> list) {
                MixAdManager.INSTANCE.setAdActionBlackList(list);
            }
        };
    }
}
