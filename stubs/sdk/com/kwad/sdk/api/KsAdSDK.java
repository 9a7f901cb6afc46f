/*
 * Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.adnet.AdNet;

public final class KsAdSDK {
    static final String NETWORK = "ks";
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    /** Registers the app id; the init callback answers on the main thread. */
    public static void init(Context context, SdkConfig config) {
        AdNet.init(NETWORK, config.appId, context);
        if (config.initCallback != null) new Handler(Looper.getMainLooper()).post(config.initCallback::onSuccess);
    }

    public static void start() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
