/*
 * Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final KsInitCallback initCallback;

    private SdkConfig(String appId, KsInitCallback initCallback) {
        this.appId = appId;
        this.initCallback = initCallback;
    }

    public static class Builder {
        private String appId;
        private KsInitCallback initCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            this.initCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId, initCallback);
        }
    }
}
