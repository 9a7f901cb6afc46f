/*
 * Wraps a GDT SplashAD so that loading starts as soon as the object is built, and reports results
 * through the shared splash interface. The constructor stores the callback, then loadAd records
 * the start time, creates the SplashAD with a listener and fetches without showing. The listener
 * sends load success to mCallBack.onAdLoad. It sends failure to both splashAdListener and
 * mCallBack and logs the elapsed time for each case. renderSplash later shows the fetched ad
 * inside the given parent.
 */
package com.meltezo.adv2.model.splash;

import app.AdSdkManager;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import app.debug.AdLog;

/**
 * CAdData  wrap一下 gdt splashAD
 * 主要屏蔽不同 sdk splashAd 渲染方式（gdt 是直接添加，而头条是添加view）
 *
 */
public class CAdDataGdtSplash extends CAdSplashBase<SplashAD> {

    /**
     * May be null; every use checks it first.
     */
    private final AdCallBack<CAdSplashData> mCallBack;
    private long startTime;

    public CAdDataGdtSplash(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> callBack) {
        // Null is passed because the SplashAD is only created inside loadAd, which assigns
        // adEntity.
        super(null, config);
        mCallBack = callBack;
        // Must run after mCallBack is set, because the load listener reads it.
        loadAd(activity, config);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parent) {
        // Needs loadAd to have created adEntity. The activity argument is not used here.
        adEntity.showAd(parent);
    }

    private void loadAd(Activity activity, BaseAdRequestConfig videoConfig) {
        // Starting point for the "minus" elapsed milliseconds sent with both the success and the
        // failure events.
        startTime = System.currentTimeMillis();
        AdLog.info("adSdk **** splash GDT load " + config.getAdid());
        adEntity = new SplashAD(activity, config.getPosId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                // GDT dismissal is reported to the listener as time over, not as a skip.
                hit("close", false);
                if (splashAdListener != null) {
                    splashAdListener.onAdTimeOver();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLog.info("adSdk **** splash GDT no ad " + videoConfig.getAdid());
                HitProperty.hit("AdData")
                        .put("ad_action", "splash_ad_request_fail")
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("minus", System.currentTimeMillis() - startTime)
                        .put("element_page", adError.getErrorMsg() + ", code = " + adError.getErrorCode())
                        .put("ad_type", getAdType())
                        .send();
                // splashAdListener is only set through setSplashAdListener, so it is null until a
                // caller registers one, which may be after the load finishes.
                if (splashAdListener != null) {
                    splashAdListener.onError("gdt no ad , msg = " + adError.getErrorMsg() + ", code = " + adError.getErrorCode());
                }
                if (mCallBack != null) {
                    mCallBack.onAdFail("AdType:" + videoConfig.getAdType() + "  msg:" + adError.getErrorMsg() + "@" + videoConfig.getAdid());
                }
            }

            @Override
            public void onADClicked() {
                hit("click", false);
                if (splashAdListener != null) {
                    splashAdListener.onAdClicked();
                }
            }

            @Override
            public void onADExposure() {
                hit("exposure", false);
                if (splashAdListener != null) {
                    splashAdListener.onAdShow();
                }
            }

            // Countdown ticks and the present callback are ignored.
            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADLoaded(long l) {
                AdLog.info("adSdk **** splash GDT load success " + videoConfig.getAdid());
                HitProperty.hit("AdData")
                        .put("ad_action", "splash_ad_request_success")
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("minus", System.currentTimeMillis() - startTime)
                        .put("ad_type", getAdType())
                        .send();
                hit("req_success_sdk", false);
                if (mCallBack != null) {
                    mCallBack.onAdLoad(CAdDataGdtSplash.this);
                }
            }
        });
        // fetchAdOnly loads without displaying; the display happens in renderSplash.
        adEntity.fetchAdOnly();
    }
}
