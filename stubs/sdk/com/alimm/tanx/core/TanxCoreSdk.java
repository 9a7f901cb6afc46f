/*
 * Stand-in for the Tanx ad SDK's core (com.alimm.tanx.core.TanxCoreSdk), which can't be had here:
 * init keeps the config and starts the SDK's exposure/click monitor (com.pririrex.monitor), as the
 * SDK does at its start; getConfig gives the config back.
 */
package com.alimm.tanx.core;

import com.alimm.tanx.core.config.TanxConfig;
import com.pririrex.monitor.TanxMonitorManager;
import com.pririrex.monitor.model.TanxMonitorConfig;

public final class TanxCoreSdk {
    /** Monitor settings: retry queue kept in files, a failed URL sent again up to 3 times. */
    static final int MONITOR_MAX_RETRY_TIMES = 3;

    private static volatile TanxConfig config;

    private TanxCoreSdk() {
    }

    public static void init(TanxConfig tanxConfig) {
        config = tanxConfig;
        TanxMonitorManager.INSTANCE.init(new TanxMonitorConfig(true, true, MONITOR_MAX_RETRY_TIMES));
    }

    public static TanxConfig getConfig() {
        return config;
    }
}
