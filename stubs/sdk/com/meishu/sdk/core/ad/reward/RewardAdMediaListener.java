/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core.ad.reward;

public interface RewardAdMediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError();
}
