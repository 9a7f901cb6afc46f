/*
 * Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.kwad.sdk.api;

import android.app.Activity;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class KsFullScreenVideoAd extends KsAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(AdNet.Ad ad) {
        super(ad);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored in this stub, unlike the Kuaishou SDK, which plays the ad by it.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        AdScreen.show(activity, "快手全屏视频 " + ad.posId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                if (listener != null) listener.onVideoPlayStart();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                if (listener != null) listener.onVideoPlayEnd();
            }

            @Override
            public void onClose() {
                if (listener == null) return;
                if (!complete) listener.onSkippedVideo();
                listener.onPageDismiss();
            }
        });
    }
}
