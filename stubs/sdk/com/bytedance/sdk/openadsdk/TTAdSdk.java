/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.valuebridge.AdConfigBridge;

import bridge.ValueSetConverter;

import stubs.adnet.AdNet;

public final class TTAdSdk {
    static final String NETWORK = "csj";
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        // As the SDK does, the config comes over the bridge as key values (261001: the app id).
        AdNet.init(NETWORK, ValueSetConverter.from(AdConfigBridge.toSparseArray(config)).build().stringValue(261001), context);
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdNet.isInitialized(NETWORK)) callback.success();
            else callback.fail(AdNet.NOT_INIT, "csj sdk not init");
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
