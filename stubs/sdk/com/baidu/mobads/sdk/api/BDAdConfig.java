/*
 * Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.adnet.AdNet;

public class BDAdConfig {
    static final String NETWORK = "baidu";
    private final String appsid;
    private final Context context;

    private BDAdConfig(String appsid, Context context) {
        this.appsid = appsid;
        this.context = context;
    }

    public void init() {
        AdNet.init(NETWORK, appsid, context);
    }

    public static class Builder {
        private String appsid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid, context);
        }
    }
}
