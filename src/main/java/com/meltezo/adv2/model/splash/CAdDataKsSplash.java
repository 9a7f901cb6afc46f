/*
 * Loads a Kuaishou splash ad from the constructor and builds its view only when renderSplash is
 * called. loadSplashAd turns posId into a KsScene and requests the ad. The result is kept in
 * mKsSplashScreenAd and reported through callBack. renderSplash does nothing until a load has
 * succeeded. It then maps SDK interaction events to hit events and splashAdListener calls, and
 * puts the view into the parent as its only child. adEntity stays null because the superclass
 * receives null.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import app.util4.StringUtils;

public class CAdDataKsSplash extends CAdSplashBase<KsSplashScreenAd>{

    /**
     * Used without a null check, so a null callback throws when the load result arrives.
     */
    private AdCallBack<CAdSplashData> callBack;
    private KsSplashScreenAd mKsSplashScreenAd;

    public CAdDataKsSplash(BaseAdRequestConfig videoConfig, AdCallBack<CAdSplashData> splashAdData) {
        super(null,videoConfig);
        this.callBack = splashAdData;
        // Loading starts only after callBack is assigned, because both load outcomes call it.
        loadSplashAd();
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    private void loadSplashAd(){
        // An empty posId returns without calling callBack, so the caller gets neither a load nor a
        // failure.
        if (StringUtils.isEmpty(config.getPosId())) {
            return;
        }
        // posId must be numeric. Long.parseLong throws NumberFormatException otherwise.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                callBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + s + "@" + config.getAdid());
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                // A null ad from a successful request is treated as a failure.
                if (ksSplashScreenAd != null) {
                    hit("req_success_sdk", false);
                    mKsSplashScreenAd = ksSplashScreenAd;
                    callBack.onAdLoad(CAdDataKsSplash.this);
                } else {
                    callBack.onAdFail("AdType:" + config.getAdType() + "  msg:ks no splash ad");
                }
            }

            @Override
            public void onRequestResult(int i) {

            }

        });
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parent) {
        // Before a successful load this field is null, so rendering does nothing.
        if (mKsSplashScreenAd != null) {
            View splashView = mKsSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    hit("click", false);
                    if (splashAdListener != null) {
                        splashAdListener.onAdClicked();
                    }
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    if (splashAdListener != null) {
                        // Only the extra text reaches the listener; the error code is dropped.
                        splashAdListener.onError(extra);
                    }
                }

                @Override
                public void onAdShowStart() {
                    hit("exposure", false);
                    if (splashAdListener != null) {
                        splashAdListener.onAdShow();
                    }
                }

                @Override
                public void onAdShowEnd() {
                    // The normal end of display is reported as time over. A user skip goes through
                    // onSkippedAd instead.
                    hit("timeover", false);
                    if (splashAdListener != null) {
                        splashAdListener.onAdTimeOver();
                    }
                }

                @Override
                public void onSkippedAd() {
                    hit("skip", false);
                    if (splashAdListener != null) {
                        splashAdListener.onAdSkip();
                    }
                }

                // The download-tip dialog events are ignored.
                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }
            });
            // With a null parent the view is built but never attached.
            if (parent != null) {
                // Clears earlier content so the splash view, sized MATCH_PARENT, is the only
                // child.
                parent.removeAllViews();
                splashView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                parent.addView(splashView);
            }
        }
    }
}
