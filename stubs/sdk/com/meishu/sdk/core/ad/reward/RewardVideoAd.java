/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;

import com.meishu.sdk.core.ad.AdData;
import com.meishu.sdk.core.loader.InteractionListener;

import java.util.HashMap;
import java.util.Map;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

/** A loaded reward video: plays on the stand-in ad screen; watched to the end, it rewards. */
public class RewardVideoAd {
    private final AdData data;
    private final RewardAdEventListener listener;
    private RewardAdMediaListener mediaListener;
    private InteractionListener interactionListener;
    private boolean destroyed;

    RewardVideoAd(AdNet.Ad ad, RewardAdEventListener listener) {
        this.data = new AdData(ad);
        this.listener = listener;
    }

    public AdData getData() {
        return data;
    }

    public void setMediaListener(RewardAdMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void sendWinNotification(Map<String, Object> params) {
        AdNet.notice(data.ad(), "win", "price", params.get("winPrice"));
    }

    public void sendLossNotification(Map<String, Object> params) {
        AdNet.notice(data.ad(), "loss", "reason", params.get("lossReason"));
    }

    public void showAd(Activity activity) {
        if (destroyed) return;
        AdNet.Ad ad = data.ad();
        AdScreen.show(activity, "美数激励视频 " + ad.posId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                listener.onAdExposure();
                if (mediaListener != null) mediaListener.onVideoStart();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                if (interactionListener != null) interactionListener.onAdClicked();
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                AdNet.notice(ad, "reward");
                if (mediaListener != null) mediaListener.onVideoCompleted();
                Map<String, Object> reward = new HashMap<>();
                reward.put("requestId", ad.requestId);
                listener.onReward(reward);
            }

            @Override
            public void onClose() {
                if (!complete) listener.onSkippedVideo();
                listener.onAdClosed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
