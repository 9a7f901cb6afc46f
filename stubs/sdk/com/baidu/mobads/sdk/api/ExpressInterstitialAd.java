/*
 * Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class ExpressInterstitialAd extends BdAd {

    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADPrivacyClose();
    }

    private final Context context;
    private ExpressInterstitialListener listener;
    private boolean shown;

    public ExpressInterstitialAd(Context context, String posId) {
        super(posId);
        this.context = context;
    }

    /**
     * The listener is dropped in this stub, so download-window, permission and privacy events
     * never fire, unlike the real SDK.
     */
    public void setDownloadListener(InterAdDownloadWindowListener listener) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNet.request(BDAdConfig.NETWORK, posId, "interstitial", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                if (listener == null) return;
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (listener != null) listener.onNoAd(code, msg);
            }
        });
    }

    public boolean isReady() {
        return ad != null && !shown;
    }

    public void show() {
        show(context);
    }

    public void show(Activity activity) {
        show((Context) activity);
    }

    private void show(Context from) {
        if (ad == null) return;
        shown = true;
        AdScreen.show(from, "百度插屏 " + posId, new AdScreen.Events() {
            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                if (listener != null) listener.onADExposed();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                if (listener != null) listener.onAdClick();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onAdClose();
            }
        });
    }

    /**
     * Only clears the listener here, while the real SDK also releases the ad's resources.
     */
    public void destroy() {
        listener = null;
    }
}
