/*
 * Stand-in for the vivo ad SDK, which can't be had here: only the members the app calls.
 */
package com.vivo.mobilead.util;

import android.util.Log;

public final class VOpenLog {
    private VOpenLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
