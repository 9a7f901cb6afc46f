/*
 * Stand-in for the Tanx SDK's UT (user tracking) reports of monitor outcomes: logged.
 */
package com.alimm.tanx.core.ut.impl;

import com.alimm.tanx.core.utils.LogUtils;
import com.pririrex.exposer.achieve.AdMonitorType;

import java.util.Map;

public final class TanxExposerUt {
    private TanxExposerUt() {
    }

    public static void sendMonitorSuc(AdMonitorType type, String url, Map<String, String> utArgs) {
        LogUtils.d("TanxExposerUt", "monitor success " + type + " " + url + " " + utArgs);
    }

    public static void sendMonitorFail(AdMonitorType type, String url, int code, String msg, Map<String, String> utArgs) {
        LogUtils.d("TanxExposerUt", "monitor fail " + type + " " + url + " " + code + " " + msg + " " + utArgs);
    }
}
