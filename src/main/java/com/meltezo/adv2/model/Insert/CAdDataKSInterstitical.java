/*
 * Loads an interstitial through KsAdSDK's load manager and wraps the first returned
 * KsInterstitialAd as a CAdBase. Success or failure goes to the AdCallBack. The interaction
 * listener is attached only when renderScreen shows the ad. That listener forwards show, click,
 * skip, close and video errors to the inherited eventListener and sends hits tagged with the ad's
 * llsid.
 */
package com.meltezo.adv2.model.Insert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import app.debug.AdLog;

import java.util.List;
import java.util.Map;

/**
 * @anotation : 快手插屏广告
 */
public class CAdDataKSInterstitical extends CAdBase<KsInterstitialAd> {
    private AdCallBack<CAdData> adCallBack;
    /**
     * Starts as a time-plus-position fallback and is overwritten when the ad shows.
     */
    private String hitID;

    public CAdDataKSInterstitical(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        super(null, config);
        this.adCallBack = adCallBack;
        requestAd();

        // Assigned after requestAd returns, so it holds the fallback only until onAdShow replaces
        // it.
        hitID = System.currentTimeMillis() + config.getPosId();
    }


    private void requestAd() {
        // posId must be numeric. Otherwise Long.parseLong throws NumberFormatException, which
        // escapes the constructor.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId()))
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adCallBack != null) {
                    // Failure text combines position id, SDK code and message, for example
                    // "42@code:1,msg:x".
                    adCallBack.onAdFail(config.getPosId() + "@" + "code:" + code + ",msg:" + msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                //广告拉取结果
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                // Only the first ad is used. A null or empty list is reported through onAdFail.
                if (adList != null && adList.size() > 0) {
                    adEntity = adList.get(0);
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(CAdDataKSInterstitical.this);
                    }
                } else if (adCallBack != null) {
                    adCallBack.onAdFail(config.getPosId() + "@" + "msg:no ad");
                }
            }
        });
    }

    /**
     * Returns the llsid from the media extra map as text, or null when the map or key is absent. A
     * value that is not a Long fails the cast, is logged and also yields null.
     */
    private String getHitID() {
        String id = null;
        try {
            Map map = adEntity.getMediaExtraInfo();
            if (map != null) {
                Object o = map.get("llsid");
                if (o != null) {
                    AdLog.log("adSdk ks rewardid " + o);
                    id = "" + (Long) o;
                }
            }
        } catch (Exception e) {
            AdLog.logError("adSdk 获取快手llsid报错 ", e);
        }
        return id;
    }

    private void showInterstitialAd(KsVideoPlayConfig configs, Activity activity) {
        // Logs true when no ad has loaded yet.
        AdLog.log("adSdk ***  快手渲染接口调用showInterstitialAd  adEntity：" + (adEntity == null));
        // Before a load there is nothing to show, so no listener is set and nothing happens.
        if (adEntity != null) {
            adEntity.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    hit("click");
                    eventListener.onAdClick(null);
                }

                @Override
                public void onAdShow() {
                    eventListener.onAdShow();
                    // hitID takes getHitID's result even when that is null, which drops the
                    // time-based fallback.
                    hitID = getHitID();
                    hitShow("bd", hitID);
                }

                @Override
                public void onSkippedAd() {
                    // Skip is forwarded as its own event and sends no hit.
                    eventListener.onAdSkip();
                }

                // Both onAdClosed and onPageDismiss send onAdClose, so one ad can report close
                // twice.
                @Override
                public void onAdClosed() {
                    eventListener.onAdClose();
                }

                @Override
                public void onPageDismiss() {
                    eventListener.onAdClose();
                }

                @Override
                public void onVideoPlayStart() {
                }

                @Override
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    AdLog.log("adSdk ***  快手渲染失败code: " + code + ",extra: " + extra);
                    // A video playback error is reported to listeners as a render failure.
                    eventListener.onRenderFail();
                }
            });
            // The listener is attached before showing so the show and click callbacks reach it.
            adEntity.showInterstitialAd(activity, configs);
        }
    }

    @Override
    public void renderScreen(Activity currentActivity) {
        super.renderScreen(currentActivity);

        AdLog.log("adSdk ***  快手渲染接口调用");
        // Plays with sound on and allows landscape display.
        KsVideoPlayConfig configs = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .showLandscape(true)
                .build();
        showInterstitialAd(configs, currentActivity);
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void registerClickView(Activity currentActivity, ViewGroup container,
                                  List<View> clickableViews, List<View> creativeViews) {

    }
}
