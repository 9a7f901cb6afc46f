/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo.api, which can't be had here: only
 * the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.elravo.api;

import android.app.Activity;

import com.elravo.sdk.business.adn.AdnLoader;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.BaseRewardedVideoAdn;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;

import java.util.List;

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
    /** The adn adapter the mediation loaded this ad through, or null for its own ad. */
    private BaseRewardedVideoAdn<Object> adn;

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
                RewardedVideoAd ad = new RewardedVideoAd(activity, slot, listener, served);
                if (served.adn == null) listener.onAdLoaded(ad);
                else ad.loadThroughAdn();
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onAdError(new AdError(code, msg));
            }
        });
    }

    /**
     * As the mediation does: makes the adapter its server named by class name, loads through it,
     * and turns the adapter's notices into this ad's listener callbacks.
     */
    @SuppressWarnings("unchecked")
    private void loadThroughAdn() {
        AdnConfig config = new AdnConfig(ad.adn);
        RewardedVideoAd self = this;
        try {
            AdTask task = new AdTask(ad, activity, activity != null ? activity : AdNet.context(), ElravoSdk.config(),
                    new RequestInfo(), ad.adn.optJSONObject("remote"));
            adn = (BaseRewardedVideoAdn<Object>) Class.forName(config.getAdnClass())
                    .getConstructor(AdnConfig.class, AdTask.class).newInstance(config, task);
        } catch (Exception e) {
            listener.onAdError(new AdError(-1, "no adapter " + config.getAdnClass() + ": " + e));
            return;
        }
        adn.setAdnListener(new BaseAdn.AdnListener() {
            @Override
            public void onAdShown(AdAdapter adapter) {
                listener.onAdShown(self);
            }

            @Override
            public void onAdClicked(AdAdapter adapter) {
                listener.onAdClicked(self);
            }

            @Override
            public void onAdEvent(AdAdapter adapter, int event, Object data) {
                if (event == 1) listener.onVideoStart(self);
                else if (event == 3) listener.onRewarded(self);
                else if (event == 4) listener.onVideoEnd(self);
            }

            @Override
            public void onAdClosed(AdAdapter adapter) {
                listener.onAdClosed(self);
            }
        });
        adn.loadAd(new AdnLoader.LoadRequest<>(new AdnLoader.LoadListener<Object>() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onAdLoaded(List<Object> ads) {
                adn.onAdsLoaded(ads);
                if (adn.isReadyForShow()) listener.onAdLoaded(self);
                else listener.onAdError(new AdError(-1, config.getAdnId() + " ad not ready"));
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                listener.onAdError(error);
            }
        }));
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
        if (adn != null) {
            adn.show();
            return;
        }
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
