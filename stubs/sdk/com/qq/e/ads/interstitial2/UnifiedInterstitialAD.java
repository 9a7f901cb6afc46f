/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, com.qq.e, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.GdtAd;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class UnifiedInterstitialAD extends GdtAd {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        load("interstitial");
    }

    public void loadFullScreenAD() {
        load("fullscreen");
    }

    private void load(String kind) {
        AdNet.request(GDTAdSdk.NETWORK, posId, kind, new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                listener.onADReceive();
                listener.onVideoCached();
                listener.onRenderSuccess();
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onNoAD(new AdError(code, msg));
            }
        });
    }

    /**
     * This stub tracks only whether an ad is loaded and not yet shown, with no expiry, whereas GDT
     * also reports an ad as invalid once it has expired.
     */
    public boolean isValid() {
        return ad != null && !shown;
    }

    public void show(Activity activity) {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        if (ad == null) return;
        shown = true;
        AdScreen.show(activity, "优量汇插屏 " + posId, new AdScreen.Events() {
            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                listener.onADOpened();
                listener.onADExposure();
                if (mediaListener != null) mediaListener.onVideoStart();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                listener.onADClicked();
            }

            @Override
            public void onComplete() {
                if (mediaListener != null) mediaListener.onVideoComplete();
            }

            @Override
            public void onClose() {
                listener.onADClosed();
            }
        });
    }

    public void destroy() {
        ad = null;
    }
}
