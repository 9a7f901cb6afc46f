/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.reward.playagain.bridge.api.callback.PlayAgainConditionCallback;
import com.bytedance.sdk.openadsdk.rewardvideo.handler.RewardAdInteractionHandler;
import com.bytedance.sdk.openadsdk.rewardvideo.invoker.RewardAdInteractionInvoker;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class TTRewardVideoAd extends CsjAd {
    public static final String REWARD_EXTRA_KEY_ERROR_CODE = "reward_extra_key_error_code";
    public static final String REWARD_EXTRA_KEY_ERROR_MSG = "reward_extra_key_error_msg";

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public interface RewardAdPlayAgainController {
        void getPlayAgainCondition(int listenerId, PlayAgainConditionCallback callback);
    }

    private RewardAdInteractionListener listener;
    /** The SDK side of the bridge: events go as SparseArrays to the app's handler of the listener. */
    private RewardAdInteractionInvoker events = new RewardAdInteractionInvoker(null);

    TTRewardVideoAd(AdNet.Ad ad) {
        super(ad);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
        this.events = new RewardAdInteractionInvoker(new RewardAdInteractionHandler(listener));
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Plays the ad: watched to the end, the reward is verified and arrives; closed before, skipped. */
    public void showRewardVideoAd(Activity activity) {
        AdScreen.show(activity, "穿山甲激励视频 " + ad.posId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                events.notifyAdShow();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                events.notifyAdVideoBarClick();
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                AdNet.notice(ad, "reward");
                if (listener == null) return;
                events.notifyVideoComplete();
                events.notifyRewardVerify(true, 1, "reward", 0, "");
                events.notifyRewardArrived(true, 0, new Bundle());
            }

            @Override
            public void onClose() {
                if (listener == null) return;
                if (!complete) events.notifySkippedVideo();
                events.notifyAdClose();
            }
        });
    }
}
