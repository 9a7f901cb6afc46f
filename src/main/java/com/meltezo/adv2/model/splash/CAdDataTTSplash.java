/*
 * Wraps a CSJSplashAd that was loaded elsewhere, so the constructor records the SDK success hit at
 * once. renderSplash moves the splash view into the given parent, then installs a listener. That
 * listener maps show, click and close to splashAdListener and hit events, and on show it also
 * sends the elapsed time since loadTime together with the coefficient ecpm.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * CAdData  wrap一下 TT splashAD
 * 主要屏蔽不同 sdk splashAd 渲染方式（gdt 是直接添加，而头条是添加view）
 *
 *
 */
public class CAdDataTTSplash extends CAdSplashBase<CSJSplashAd> {

    public CAdDataTTSplash(CSJSplashAd splashAdData, BaseAdRequestConfig videoConfig) {
        super(splashAdData, videoConfig);
        hit("req_success_sdk", false);
    }

    @Override
    public int getAdType() {
        // A fixed type code, not read from the config the way the other wrappers do.
        return 1001;
    }

    @Override
    public void renderSplash(Activity ctx, ViewGroup parent) {
        // A View can have only one parent, and addView throws if it is still attached. The old
        // parent is emptied of all its children first.
        if (adEntity.getSplashView() != null && adEntity.getSplashView().getParent() != null &&
                adEntity.getSplashView().getParent() instanceof ViewGroup) {
            ((ViewGroup) adEntity.getSplashView().getParent()).removeAllViews();
        }
        // parent is not null-checked here.
        parent.addView(adEntity.getSplashView());

        adEntity.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                if (splashAdListener != null) {
                    splashAdListener.onAdShow();
                }
                // loadTime comes from setLoadTime; if it was never called, "minus" is the full
                // current epoch time.
                HitProperty.hit("AdData")
                        .put("ad_action", "splash_show_time")
                        .put("minus", System.currentTimeMillis() - loadTime)
                        .put("extend1", getConfig().getCoefEcpm())
                        .send();
                hit("exposure", false);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                if (splashAdListener != null) {
                    splashAdListener.onAdClicked();
                }
                hit("click", false);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                // Every close, whatever the close type i, is reported as a skip.
                if (splashAdListener != null) {
                    splashAdListener.onAdSkip();
                }
                hit("skip", false);
            }
        });
    }
}
