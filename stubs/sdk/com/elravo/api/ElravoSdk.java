/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo.api, which can't be had here: only
 * the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.elravo.api;

import android.app.Application;

import stubs.adnet.AdNet;

public final class ElravoSdk {
    public static final String NETWORK = "ali";

    private static volatile SdkConfig config;

    private ElravoSdk() {
    }

    public static void init(Application application, String appKey) {
        config = new SdkConfig(appKey, true);
        AdNet.init(NETWORK, appKey, application);
    }

    /** The config the app started the SDK with (null before init). */
    public static SdkConfig config() {
        return config;
    }
}
