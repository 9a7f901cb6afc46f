/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core;

import android.content.Context;

import stubs.adnet.AdNet;

/** The SDK's start: its app id. */
public final class MSAdSdk {
    public static final String NETWORK = "meishu";

    private MSAdSdk() {
    }

    public static void init(Context context, String appId, boolean useLocation) {
        AdNet.init(NETWORK, appId, context.getApplicationContext());
    }

    public static boolean isInited() {
        return AdNet.isInitialized(NETWORK);
    }
}
