/*
 * Stand-in for Kuaishou's attribution SDK helper (com.kwai.monitor.payload.TurboHelper, not served
 * from Maven Central). Builds here are not packed by Kuaishou's channel tool, so there is no
 * Kuaishou channel to read: getChannel gives null. Only the member the app calls.
 */
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {

    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
