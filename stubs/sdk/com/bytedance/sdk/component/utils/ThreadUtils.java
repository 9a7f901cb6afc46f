/*
 * Stand-in for the CSJ (Pangle) ad SDK's component utils, com.bytedance.sdk.component.utils, which
 * can't be had here: only the members the app calls.
 */
package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static volatile Handler handler;

    private ThreadUtils() {
    }

    /** The SDK's handler for its callbacks: on the main looper. */
    public static Handler getDefault() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
