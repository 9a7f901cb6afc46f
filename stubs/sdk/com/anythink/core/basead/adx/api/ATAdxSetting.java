/*
 * Stand-in for the Taku (TopOn/AnyThink) ad SDK, com.anythink, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.anythink.core.basead.adx.api;

public final class ATAdxSetting {
    private static final ATAdxSetting INSTANCE = new ATAdxSetting();

    private ATAdxSetting() {
    }

    public static ATAdxSetting getInstance() {
        return INSTANCE;
    }

    public void openAdxNetworkMode(String placementId) {
    }
}
