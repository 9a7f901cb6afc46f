/*
 * Stand-in for the OPPO push SDK (HeytapPush, not served by Maven Central; the push service is not
 * rebuilt): this device supports push, init marks the SDK ready, and register answers on the main
 * thread with code 0 and this app's register id (made on the first register, kept for the
 * process), or with onError while init has not run or a key is blank.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static boolean initialized;
    private static String registerId;

    public static boolean isSupportPush(Context context) {
        return true;
    }

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialized || appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
                callback.onError(-1, "push not initialised or no app key");
                return;
            }
            if (registerId == null) registerId = "OPPO_CN_" + UUID.randomUUID().toString().replace("-", "");
            callback.onRegister(0, registerId);
        });
    }

    public static String getRegisterID() {
        return registerId;
    }
}
