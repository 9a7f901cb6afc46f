/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.Map;

public interface RewardAdEventListener {
    void onAdReady(RewardVideoAd ad);

    void onAdError(AdErrorInfo info);

    void onAdExposure();

    void onAdClosed();

    void onReward(Map<String, Object> map);

    void onSkippedVideo();

    void onVideoCached(RewardVideoAd ad);
}
