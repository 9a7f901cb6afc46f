/*
 * Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import stubs.adnet.AdNet;

public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> list);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    KsLoadManager() {
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdNet.request(KsAdSDK.NETWORK, String.valueOf(scene.posId), "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad ad) {
                List<KsRewardVideoAd> list = Collections.singletonList(new KsRewardVideoAd(ad));
                listener.onRewardVideoResult(list);
                listener.onRewardVideoAdLoad(list);
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdNet.request(KsAdSDK.NETWORK, String.valueOf(scene.posId), "fullscreen", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad ad) {
                List<KsFullScreenVideoAd> list = Collections.singletonList(new KsFullScreenVideoAd(ad));
                listener.onFullScreenVideoResult(list);
                listener.onFullScreenVideoAdLoad(list);
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdNet.request(KsAdSDK.NETWORK, String.valueOf(scene.posId), "interstitial", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad ad) {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(ad)));
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdNet.request(KsAdSDK.NETWORK, String.valueOf(scene.posId), "splash", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad ad) {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(ad));
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }
}
