/*
 * Stand-in for the OPPO (heytap) ad SDK, com.heytap.msp.mobad.api, which can't be had here: only
 * the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private AdNet.Ad ad;
    private boolean shown;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The params, fetch timeout included, are ignored in this stub, unlike the OPPO SDK, which
     * applies them to the load.
     */
    public void loadAd(RewardVideoAdParams params) {
        AdNet.request(MobAdManager.NETWORK, posId, "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                listener.onAdSuccess();
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onAdFailed(code, msg);
            }
        });
    }

    public boolean isReady() {
        return ad != null && !shown;
    }

    /** The price, fen. */
    public int getECPM() {
        return ad == null ? 0 : ad.priceFen();
    }

    public void setBidECPM(int price) {
    }

    public void notifyRankWin(int price) {
        if (ad != null) AdNet.notice(ad, "win", "price", price);
    }

    public void notifyRankLoss(int reason, String winBidder, int winPrice) {
        if (ad != null) AdNet.notice(ad, "loss", "reason", reason, "price", winPrice, "winner", winBidder);
    }

    public void showAd() {
        if (ad == null) return;
        shown = true;
        AdScreen.show(context, "OPPO激励视频 " + posId, new AdScreen.Events() {
            private boolean complete;
            private final long start = System.currentTimeMillis();

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                listener.onVideoPlayStart();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                listener.onAdClick(1);
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                AdNet.notice(ad, "reward");
                listener.onVideoPlayComplete();
                listener.onReward();
            }

            @Override
            public void onClose() {
                listener.onVideoPlayClose(System.currentTimeMillis() - start);
            }
        });
    }
}
