/*
 * Stand-in for the Taku (TopOn/AnyThink) ad SDK, com.anythink, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String requestId;
    private final double ecpm;

    public ATAdInfo(String requestId, double ecpm) {
        this.requestId = requestId;
        this.ecpm = ecpm;
    }

    public String getRequestId() {
        return requestId;
    }

    /** The price, yuan. */
    public double getEcpm() {
        return ecpm;
    }
}
