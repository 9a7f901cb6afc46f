/*
 * Stand-in for the ByteDance SDK's (obfuscated, not served from Maven Central) logger
 * com.bytedance.sdk.component.utils.l_2, which the crash helpers call: each call writes to logcat.
 * Only the members the app calls.
 */
package com.bytedance.sdk.component.utils;

import android.util.Log;

public final class l_2 {

    private l_2() {
    }

    public static void h(Throwable t) {
        Log.w("npth", Log.getStackTraceString(t));
    }

    public static void h(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void bj(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void cg(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
