/*
 * Stand-in for the Sigmob ad SDK, com.sigmob.windad, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.sigmob.windad;

import android.content.Context;

import stubs.adnet.AdNet;

public final class WindAds {
    public static final String NETWORK = "sigmob";
    private static final WindAds INSTANCE = new WindAds();

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        AdNet.init(NETWORK, options.appId, context);
        return true;
    }
}
