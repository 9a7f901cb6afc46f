package thirdparty;

import android.app.Application;

import com.elravo.api.ElravoSdk;

/**
 * Starts the "Ali" mediation SDK with the app key the ad config gives (aliAppkey).
 */
public final class AliInitializer {
    private AliInitializer() {
    }

    public static void init(Application application, String appKey) {
        ElravoSdk.init(application, appKey);
    }
}
