/*
 * Stand-in for the OPPO (heytap) ad SDK, com.heytap.msp.mobad.api, which can't be had here: only
 * the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.heytap.msp.mobad.api;

public class InitParams {
    private InitParams() {
    }

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
