package thirdparty;

import android.app.Application;

import com.bytedance.ads.convert.BDConvert;

/**
 * Starts the Ocean Engine ("巨量") conversion SDK with the app id the ad config gives
 * (juliangAppid).
 */
public final class JuliangInitializer {
    private JuliangInitializer() {
    }

    public static void init(Application application, String appId) {
        BDConvert.getInstance().init(application, appId);
    }
}
