/*
 * Stand-in for the vivo ad SDK, com.vivo.mobilead, which can't be had here: only the members the
 * app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;

import stubs.adnet.AdNet;

public final class VivoAdManager {
    public static final String NETWORK = "vivo";
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        AdNet.init(NETWORK, config.getMediaId(), application);
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::suceess);
    }
}
