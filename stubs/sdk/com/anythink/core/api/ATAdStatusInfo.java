/*
 * Stand-in for the Taku (TopOn/AnyThink) ad SDK, com.anythink, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
