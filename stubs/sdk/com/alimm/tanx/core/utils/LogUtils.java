/*
 * Stand-in for the Tanx SDK's logger: android.util.Log.
 */
package com.alimm.tanx.core.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static String getStackTraceMessage(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
