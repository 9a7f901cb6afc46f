/*
 * Logging helpers that forward messages and throwables under the tag "npth", but only while the
 * environment settings report debug mode.
 */
package app.crash2;

import com.bytedance.sdk.component.utils.l_2;

import crashenv.EnvironmentInfo;

public abstract class NpthLogger {
    public static void logMessage(String str) {
        if (EnvironmentInfo.getSettings().isDebug()) {
            l_2.h("npth", str);
        }
    }

    public static void logError(Throwable th) {
        if (EnvironmentInfo.getSettings().isDebug()) {
            l_2.bj("npth", "NPTH Catch Error", th);
        }
    }

    /**
     * Uses the same debug check as logError but passes the throwable to a different l_2 method.
     */
    public static void logThrowable(Throwable th) {
        if (EnvironmentInfo.getSettings().isDebug()) {
            l_2.cg("npth", "NPTH Catch Error", th);
        }
    }
}
