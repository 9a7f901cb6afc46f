/*
 * Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class RewardVideoAd extends BdAd {

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }

    private final Context context;
    private final RewardVideoAdListener listener;
    private boolean shown;

    /**
     * useSurfaceView is ignored in this stub, while the real SDK uses it to choose the surface the
     * video plays on.
     */
    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(posId);
        this.context = context;
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void load() {
        AdNet.request(BDAdConfig.NETWORK, posId, "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onAdFailed(code + ":" + msg);
            }
        });
    }

    public boolean isReady() {
        return ad != null && !shown;
    }

    /** Plays the ad: watched to the end, the reward is verified; closed before, skipped. */
    public void show() {
        if (ad == null) return;
        shown = true;
        AdScreen.show(context, "百度激励视频 " + posId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                listener.onAdClick();
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                AdNet.notice(ad, "reward");
                listener.playCompletion();
                listener.onRewardVerify(true);
            }

            @Override
            public void onClose() {
                // Skip and close report a fixed play scale of 0.5 when closed early, where the
                // real SDK reports how much of the video was actually played.
                if (!complete) listener.onAdSkip(0.5f);
                listener.onAdClose(complete ? 1f : 0.5f);
            }
        });
    }
}
