/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, com.qq.e, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.adnet.AdNet;

public final class GDTAdSdk {
    public static final String NETWORK = "gdt";

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) {
        AdNet.init(NETWORK, appId, context);
    }

    public static void start(OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdNet.isInitialized(NETWORK)) listener.onStartSuccess();
            else listener.onStartFailed(new IllegalStateException("gdt sdk not init"));
        });
    }
}
