/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;

import java.util.Map;

public class TTAdConfig implements AdConfig {
    private final String appId;
    private String appName;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean debug;
    private int[] directDownloadNetworkType;
    private boolean supportMultiProcess;
    private TTCustomController customController;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * isPaid, getKeywords, getData, getAgeGroup, getThemeStatus, getMediationConfig and
     * isUseMediation give a fixed false, null or 0 here, since this Builder has no setters for
     * them; the real TTAdConfig.Builder can set paid, keywords, data, age group, theme status, the
     * mediation config and useMediation.
     */
    public boolean isPaid() {
        return false;
    }

    public String getKeywords() {
        return null;
    }

    public String getData() {
        return null;
    }

    public int getTitleBarTheme() {
        return titleBarTheme;
    }

    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public boolean isDebug() {
        return debug;
    }

    public int[] getDirectDownloadNetworkType() {
        return directDownloadNetworkType;
    }

    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    public TTCustomController getCustomController() {
        return customController;
    }

    public int getPluginUpdateConfig() {
        return 0;
    }

    public int getAgeGroup() {
        return 0;
    }

    public int getThemeStatus() {
        return 0;
    }

    public IMediationConfig getMediationConfig() {
        return null;
    }

    public boolean isUseMediation() {
        return false;
    }

    public Map<String, Object> getInitExtra() {
        return null;
    }

    public static class Builder {
        private String appId;
        private final TTAdConfig values = new TTAdConfig(null);

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            values.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            values.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            values.allowShowNotify = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            values.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            values.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            values.supportMultiProcess = support;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            values.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            TTAdConfig config = new TTAdConfig(appId);
            config.appName = values.appName;
            config.titleBarTheme = values.titleBarTheme;
            config.allowShowNotify = values.allowShowNotify;
            config.debug = values.debug;
            config.directDownloadNetworkType = values.directDownloadNetworkType;
            config.supportMultiProcess = values.supportMultiProcess;
            config.customController = values.customController;
            return config;
        }
    }
}
