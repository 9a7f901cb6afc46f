/*
 * Stand-in for the Sigmob ad SDK, com.sigmob.windad, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class WindRewardVideoAd {
    private final String placementId;
    private transient WindRewardVideoAdListener listener;
    private transient AdNet.Ad ad;
    private boolean shown;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.placementId = request.placementId;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setCurrency(String currency) {
    }

    public void loadAd() {
        AdNet.request(WindAds.NETWORK, placementId, "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                if (listener == null) return;
                listener.onRewardAdPreLoadSuccess(placementId);
                listener.onRewardAdLoadSuccess(placementId);
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (listener != null) listener.onRewardAdLoadError(new WindAdError(code, msg), placementId);
            }
        });
    }

    public boolean isReady() {
        return ad != null && !shown;
    }

    /** The price, fen, as text ("" before a load). */
    public String getEcpm() {
        return ad == null ? "" : String.valueOf(ad.priceFen());
    }

    public boolean show(Map<String, String> options) {
        if (ad == null || AdNet.context() == null) return false;
        shown = true;
        AdScreen.show(AdNet.context(), "Sigmob激励视频 " + placementId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                if (listener != null) listener.onRewardAdPlayStart(placementId);
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                if (listener != null) listener.onRewardAdClicked(placementId);
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                AdNet.notice(ad, "reward");
                if (listener == null) return;
                listener.onRewardAdPlayEnd(placementId);
                listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onRewardAdClosed(placementId);
            }
        });
        return true;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        AdNet.notice(ad != null ? ad : AdNet.unserved(WindAds.NETWORK, placementId), "win", "price", info.get("AUCTION_PRICE"));
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        AdNet.notice(ad != null ? ad : AdNet.unserved(WindAds.NETWORK, placementId), "loss",
                "price", info.get("AUCTION_PRICE"), "reason", info.get("LOSS_REASON"), "winner", info.get("ADN_ID"));
    }
}
