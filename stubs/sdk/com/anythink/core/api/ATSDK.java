/*
 * Stand-in for the Taku (TopOn/AnyThink) ad SDK, com.anythink, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.anythink.core.api;

import android.content.Context;

import stubs.adnet.AdNet;

public final class ATSDK {
    public static final String NETWORK = "taku";

    private ATSDK() {
    }

    public static void setATUserDeviceInfo(ATUserDeviceInfo info) {
    }

    public static void init(Context context, String appId, String appKey) {
        AdNet.init(NETWORK, appId, context);
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void start() {
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }
}
