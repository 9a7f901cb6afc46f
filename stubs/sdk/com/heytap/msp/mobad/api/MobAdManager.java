/*
 * Stand-in for the OPPO (heytap) ad SDK, com.heytap.msp.mobad.api, which can't be had here: only
 * the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInitListener;

import stubs.adnet.AdNet;

public final class MobAdManager {
    public static final String NETWORK = "oppo";
    private static final MobAdManager INSTANCE = new MobAdManager();

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        AdNet.init(NETWORK, appId, context);
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public String getSdkVerName() {
        return "stand-in";
    }
}
