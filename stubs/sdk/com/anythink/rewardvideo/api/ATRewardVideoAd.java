/*
 * Stand-in for the Taku (TopOn/AnyThink) ad SDK, com.anythink, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private AdNet.Ad ad;
    private boolean shown;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Ignores the extras in this stub, while the real SDK passes local extras such as a user id
     * into the ad request.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNet.request(ATSDK.NETWORK, placementId, "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (listener != null) listener.onRewardedVideoAdFailed(new AdError(String.valueOf(code), msg));
            }
        });
    }

    public boolean isAdReady() {
        return ad != null && !shown;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ad == null || shown ? null : info());
    }

    private ATAdInfo info() {
        return new ATAdInfo(ad.requestId, ad.ecpm);
    }

    public void show(Activity activity) {
        if (ad == null) return;
        shown = true;
        AdScreen.show(activity, "Taku激励视频 " + placementId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                if (listener != null) listener.onRewardedVideoAdPlayStart(info());
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                if (listener != null) listener.onRewardedVideoAdPlayClicked(info());
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                AdNet.notice(ad, "reward");
                if (listener == null) return;
                listener.onRewardedVideoAdPlayEnd(info());
                listener.onReward(info());
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onRewardedVideoAdClosed(info());
            }
        });
    }
}
