/*
 * Sends one sdk_init ad-data hit carrying the user, channel, app and device fields passed in. The
 * instance is an eagerly built singleton with no state.
 */
package adreport;

import android.app.Application;

import com.meltezo.adv2.hit.HitProperty;

/**
 * Reports that the ad SDK is being started, with the user and device it starts for (event AdData,
 * ad_action "sdk_init"). AdManagerV1 passes the Application too; AdManagerV2 imports it as
 * adreport2.AdInitReporterV2.
 */
public final class AdInitReporter {

    private static final AdInitReporter INSTANCE = new AdInitReporter();

    private AdInitReporter() {
    }

    public static AdInitReporter getInstance() {
        return INSTANCE;
    }

    public void reportInit(String userId, String channel, String accessKey, String appVersion,
                           String osVersion, int appId, String oaid, String androidId,
                           String brand, String ua, String product) {
        // The access key itself is never sent: extend1 only says "guest" for a null or empty key
        // and "key" otherwise. appId goes in as a number and the other fields unchanged.
        HitProperty.hitAdDataWithAdAction("sdk_init")
                .put("userId", userId)
                .put("channel", channel)
                .put("app_version", appVersion)
                .put("os_version", osVersion)
                .put("appId", appId)
                .put("oaid", oaid)
                .put("android_id", androidId)
                .put("brand", brand)
                .put("ua", ua)
                .put("product", product)
                .put("extend1", accessKey == null || accessKey.isEmpty() ? "guest" : "key")
                .send();
    }

    public void reportInit(String userId, String channel, String accessKey, String appVersion,
                           String osVersion, int appId, String oaid, String androidId,
                           String brand, String ua, String product, Application application) {
        // The Application argument is not used, so this overload sends exactly the same hit as the
        // one above.
        reportInit(userId, channel, accessKey, appVersion, osVersion, appId, oaid, androidId, brand, ua, product);
    }
}
