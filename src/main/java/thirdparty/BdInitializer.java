package thirdparty;

import android.app.Application;

import com.baidu.mobads.sdk.api.BDAdConfig;

/**
 * Starts the Baidu ad SDK with the app id the ad config gives (bdAppid).
 */
public final class BdInitializer {
    private BdInitializer() {
    }

    public static void init(Application application, String appId) {
        new BDAdConfig.Builder().setAppsid(appId).build(application).init();
    }
}
