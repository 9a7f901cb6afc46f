/*
 * Wraps an ExpressInterstitialAd as a CAdBase so the shared ad layer can load and show an
 * interstitial through one interface. The constructor records a start time and starts loading at
 * once. The load listener reports success or failure to the AdCallBack, and reports later
 * exposure, click and close events to the inherited eventListener along with hits. renderScreen
 * and destroy act on adEntity, which is set only when loading succeeds, so showing must wait for
 * onAdLoad.
 */
package com.meltezo.adv2.model.Insert;

import app.AdSdkManager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.debug.AdLog;

import java.util.List;

/**
 * @function 百度插屏广告实现类
 */
public class CAdDataBDInsert extends CAdBase<ExpressInterstitialAd> {

    /**
     * Id sent with show and close hits. It starts as the time plus the position id and is replaced
     * by the SDK's request_id on exposure.
     */
    private String hitID;

    /**
     * Construction time in milliseconds. Close hits report now minus this value, so the duration
     * covers loading and display, not display alone.
     */
    private long ltime;
    private AdCallBack<CAdData> adCallBack;

    public CAdDataBDInsert(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        // The activity argument is not used; the ad is built on the application from AdSdkManager
        // instead.
        super(null, config);
        this.adCallBack = adCallBack;
        ltime = System.currentTimeMillis();
        requestAd();
    }

    private void requestAd() {
        // A long plus a String concatenates rather than adds, so a time of 1000 and position id
        // "42" give "100042".
        hitID = System.currentTimeMillis() + config.getPosId();
        ExpressInterstitialAd.InterAdDownloadWindowListener downloadListener = new ExpressInterstitialAd.InterAdDownloadWindowListener() {
            /**
             * 应用下载提示框即将展示的回调
             */
            @Override
            public void adDownloadWindowShow() {
            }

            /**
             * 应用下载提示框即将关闭的回调
             */
            @Override
            public void adDownloadWindowClose() {
            }

            /**
             * 当流量下点击“下载应用”时，弹出下载提示框的回调，通知app下载状态发生改变
             */
            @Override
            public void onADPermissionShow() {
            }

            /**
             * 当流量下点击“下载应用”为“暂不”时，关闭下载提示框的回调，通知app下载状态发生改变
             */
            @Override
            public void onADPermissionClose() {
            }

            /**
             * 当点击应用下载的确认框中的“隐私权限”时的回调
             */
            @Override
            public void onADPrivacyClick() {

            }

            /**
             * 用户点击“隐私权限”对应的关闭按钮的回调
             */
            @Override
            public void onADPrivacyClose() {

            }
        };

        ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(AdSdkManager.getInstance().getApplication(), config.getPosId());
        // The download-window listener above has empty bodies, so those prompts produce no events
        // or hits here.
        expressInterstitialAd.setDownloadListener(downloadListener);
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onNoAd(int i, String s) {
                if (adCallBack != null) {
                    // onNoAd and onAdFailed both send this same message format to onAdFail.
                    adCallBack.onAdFail("adSdk baidu:" + config.getAdType() + "  msg:" + s);
                }
            }

            @Override
            public void onADLoaded() {

                // adEntity is assigned only here, so renderScreen before this callback would have
                // no ad to show.
                adEntity = expressInterstitialAd;
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataBDInsert.this);
                }
            }

            @Override
            public void onLpClosed() {
                // Landing-page close and ad close (below) each send onAdClose and a close hit, so
                // one ad can report close twice.
                eventListener.onAdClose();
                SdkHit.hitClose("close", config.getPosId(), config.getAdid(), config.getAdPage(), getAdType(), System.currentTimeMillis() - ltime, config.getHid(), hitID);
            }


            @Override
            public void onADExposed() {
                try {
                    // A null value from the SDK also becomes null here; only an exception leaves
                    // the earlier hitID in place.
                    hitID = (String) adEntity.getAdDataForKey("request_id");
                    AdLog.log("adSdk bdfull  获取 百度 requestId 为" + hitID);
                } catch (Exception e) {
                }
                hitShow("bd", hitID);
                // The show hit goes out before listeners hear onAdShow, using the request_id when
                // it was found.
                eventListener.onAdShow();
            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onAdClick() {
                hit("click");
                eventListener.onAdClick(null);
            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdClose() {
                eventListener.onAdClose();
                SdkHit.hitClose("close", config.getPosId(), config.getAdid(), config.getAdPage(), getAdType(), System.currentTimeMillis() - ltime, config.getHid(), hitID);
            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdFailed(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("adSdk baidu:" + config.getAdType() + "  msg:" + s);
                }
            }
        });

        expressInterstitialAd.load();

    }

    @Override
    public void renderScreen(Activity currentActivity) {
        super.renderScreen(currentActivity);
        // Requires a successful load, because adEntity is still null before onADLoaded.
        adEntity.show(currentActivity);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Covers destroy arriving before or without a successful load.
        if (adEntity != null) {
            adEntity.destroy();
        }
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
