/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.fullscreen.receiver.FullScreenVideoReceiver;
import com.bytedance.sdk.openadsdk.fullscreen.sender.FullScreenVideoSender;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class TTFullScreenVideoAd extends CsjAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    /** The SDK side of the bridge: events go as SparseArrays to the app's receiver of the listener. */
    private FullScreenVideoSender events = new FullScreenVideoSender(null);

    TTFullScreenVideoAd(AdNet.Ad ad) {
        super(ad);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
        this.events = new FullScreenVideoSender(new FullScreenVideoReceiver(listener));
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        AdScreen.show(activity, "穿山甲全屏视频 " + ad.posId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                events.sendAdShow();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                events.sendVideoBarClick();
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                events.sendVideoComplete();
            }

            @Override
            public void onClose() {
                if (listener == null) return;
                if (!complete) events.sendSkippedVideo();
                events.sendAdClose();
            }
        });
    }
}
