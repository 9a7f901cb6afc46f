/*
 * Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdClick();

    void onADExposed();

    void onADExposureFailed();

    void onAdClose();

    void onAdFailed(int code, String msg);

    void onNoAd(int code, String msg);

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onLpClosed();
}
