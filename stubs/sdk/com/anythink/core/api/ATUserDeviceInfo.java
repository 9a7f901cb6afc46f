/*
 * Stand-in for the Taku (TopOn/AnyThink) ad SDK, com.anythink, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.anythink.core.api;

public class ATUserDeviceInfo {
    String devOaid;

    public void setDevOaid(String oaid) {
        this.devOaid = oaid;
    }
}
