/*
 * Stand-in for the Ocean Engine ("巨量") conversion SDK, com.bytedance.ads.convert, which can't be
 * had here: only the members the app calls. Its start is registered with the stand-in ad network
 * (stubs.adnet).
 */
package com.bytedance.ads.convert;

import android.content.Context;

import stubs.adnet.AdNet;

public final class BDConvert {
    public static final String NETWORK = "juliang";
    private static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        AdNet.init(NETWORK, appId, context);
    }
}
