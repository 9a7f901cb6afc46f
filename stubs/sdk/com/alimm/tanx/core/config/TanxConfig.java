/*
 * Stand-in for the Tanx SDK's config (com.alimm.tanx.core.config.TanxConfig): holds the image
 * loader, by default the SDK's own (ITanxImageLoader.DEFAULT), and the app id the app starts the
 * SDK with (Builder, from AdSdkManager.initTanx).
 */
package com.alimm.tanx.core.config;

import com.alimm.tanx.core.image.ITanxImageLoader;
import com.alimm.tanx.core.utils.LogStatus;

/**
 * Holds the app id set through Builder and an image loader that is always
 * ITanxImageLoader.DEFAULT; every other Builder setter in this stub ignores its argument.
 */
public class TanxConfig {
    private ITanxImageLoader imageLoader = ITanxImageLoader.DEFAULT;

    private String appId;

    public ITanxImageLoader getImageLoader() {
        return imageLoader;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TanxConfig config = new TanxConfig();

        public Builder appName(String appName) {
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder oaid(String oaid) {
            return this;
        }

        public Builder oaidSwitch(boolean on) {
            return this;
        }

        public Builder idAllSwitch(boolean on) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder logStatus(LogStatus status) {
            return this;
        }

        public Builder netDebug(boolean debug) {
            return this;
        }

        public Builder setEnableSensor(boolean enable) {
            return this;
        }

        public TanxConfig build() {
            return config;
        }
    }
}
