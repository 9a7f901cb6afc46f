package thirdparty;

import android.app.Application;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

/**
 * Starts the Sigmob ad SDK with the app id and key the ad config gives (simobAppId, simobKey).
 */
public final class SimobInitializer {
    private SimobInitializer() {
    }

    public static void init(Application application, String appId, String appKey) {
        WindAds.sharedAds().startWithOptions(application, new WindAdOptions(appId, appKey));
    }
}
