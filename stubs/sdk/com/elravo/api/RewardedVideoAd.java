/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo.api, which can't be had here: only
 * the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.elravo.api;

import android.app.Activity;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class RewardedVideoAd {

    public interface AdListener {
        void onAdError(AdError error);

        void onAdLoaded(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onAdShown(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);
    }

    private final Activity activity;
    private final String slot;
    private final AdListener listener;
    private final AdNet.Ad ad;

    private RewardedVideoAd(Activity activity, String slot, AdListener listener, AdNet.Ad ad) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
        this.ad = ad;
    }

    public static void getAd(Activity activity, String slot, AdListener listener) {
        AdNet.request(ElravoSdk.NETWORK, slot, "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                listener.onAdLoaded(new RewardedVideoAd(activity, slot, listener, served));
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onAdError(new AdError(code, msg));
            }
        });
    }

    public String getSessionId() {
        return ad.requestId;
    }

    /** The price, fen. */
    public double getPrice() {
        return ad.priceFen();
    }

    public void sendWinNotification(int price) {
        AdNet.notice(ad, "win", "price", price);
    }

    public void sendNotification(boolean win, int price, int reason, BiddingInfoList list) {
        String winner = list == null || list.items.isEmpty() ? "" : list.items.get(0).adnName;
        AdNet.notice(ad, win ? "win" : "loss", "price", price, "reason", reason, "winner", winner);
    }

    public void show() {
        android.content.Context from = activity != null ? activity : AdNet.context();
        if (from == null) return;
        RewardedVideoAd self = this;
        AdScreen.show(from, "阿里激励视频 " + slot, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                listener.onAdShown(self);
                listener.onVideoStart(self);
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                listener.onAdClicked(self);
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                AdNet.notice(ad, "reward");
                listener.onVideoEnd(self);
                listener.onRewarded(self);
            }

            @Override
            public void onClose() {
                listener.onAdClosed(self);
            }
        });
    }
}
