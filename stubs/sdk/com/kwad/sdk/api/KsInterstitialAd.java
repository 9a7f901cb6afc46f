/*
 * Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.kwad.sdk.api;

import android.app.Activity;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class KsInterstitialAd extends KsAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    private AdInteractionListener listener;

    KsInterstitialAd(AdNet.Ad ad) {
        super(ad);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored in this stub, unlike the Kuaishou SDK, which shows the ad by it.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        AdScreen.show(activity, "快手插屏 " + ad.posId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                if (listener == null) return;
                listener.onAdShow();
                listener.onVideoPlayStart();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onComplete() {
                complete = true;
                if (listener != null) listener.onVideoPlayEnd();
            }

            @Override
            public void onClose() {
                if (listener == null) return;
                if (!complete) listener.onSkippedAd();
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }
}
