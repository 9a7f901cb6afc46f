/*
 * Stand-in for the Tanx SDK's (obfuscated) OkHttp holder: one client (tanxc_do) and the main-thread
 * handler its callbacks are posted on (tanxc_for), for app.net.DownloadTask and DownloadHandlerHolder.
 */
package com.alimm.tanx.core.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public final class tanxc_try {
    private static volatile tanxc_try instance;

    public final OkHttpClient tanxc_do = new OkHttpClient();
    public final Handler tanxc_for = new Handler(Looper.getMainLooper());

    private tanxc_try() {
    }

    public static tanxc_try tanxc_do() {
        if (instance == null) {
            synchronized (tanxc_try.class) {
                if (instance == null) {
                    instance = new tanxc_try();
                }
            }
        }
        return instance;
    }
}
