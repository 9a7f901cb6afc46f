/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface SplashAdEventListener {
    void onAdReady(ISplashAd ad);

    void onAdError(AdErrorInfo info);

    void onAdExposure();

    void onAdClosed();

    void onAdTick(long msLeft);

    void onAdSkip(ISplashAd ad);

    void onAdTimeOver(ISplashAd ad);
}
