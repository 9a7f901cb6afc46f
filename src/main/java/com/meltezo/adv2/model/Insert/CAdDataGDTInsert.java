/*
 * Wraps a UnifiedInterstitialAD as a CAdBase interstitial. The constructor builds the ad on the
 * given activity and starts loading. The first received ad that passes the repeat check is
 * reported once through onAdLoad. Exposure, click and close then go to the inherited eventListener
 * along with hits.
 */
package com.meltezo.adv2.model.Insert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import util.GdtAdUtils;

import app.debug.AdLog;

import java.util.List;
import java.util.Map;

/**
 * @function GDT插屏广告实现类
 */
public class CAdDataGDTInsert extends CAdBase<UnifiedInterstitialAD> {

    private Activity mActivity;
    /**
     * Receives a single load or failure report per received ad; may be null, in which case load
     * results are dropped.
     */
    private AdCallBack<CAdData> adCallBack;
    private String hitID;
    /**
     * Becomes true once onAdLoad has been sent, so a repeated onADReceive does not report the load
     * twice.
     */
    private boolean isLoad;

    public CAdDataGDTInsert(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        super(null, config);
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        // requestAd runs before hitID gets its time-plus-position fallback below.
        requestAd();

        hitID = System.currentTimeMillis() + config.getPosId();
    }

    private void requestAd() {
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(mActivity, config.getPosId(), new UnifiedInterstitialADListener() {

            @Override
            public void onADClicked() {
                hit("click");
                eventListener.onAdClick(null);
                // Sets the inherited click flag after the click hit and event have gone out.
                isClick = true;
            }

            @Override
            public void onADExposure() {
                try {
                    // Any failure reading the extra map is logged, and the fallback hitID stays.
                    Map<String, Object> extraMap = adEntity.getExtraInfo();//获取extra map
                    Object o = extraMap.get("request_id");//获取request_id
                    if (o != null) {
                        hitID = (String) o;
                    }
                } catch (Exception e) {
                    AdLog.log("adSdk 获取gdt id err");
                }
                hitShow("bd", hitID);
                eventListener.onAdShow();

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADReceive() {
                if (!isLoad && adCallBack != null){

                    // An ad that GdtAdUtils judges a repeat for this config is reported as a
                    // failure. isLoad stays false, so a later onADReceive is checked again.
                    if (GdtAdUtils.isRepeatAd(adEntity,config)){
                        adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + "gdt adRepeat");
                    }else {
                        isLoad = true;
                        adCallBack.onAdLoad(CAdDataGDTInsert.this);
                    }
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADClosed() {
                // Only the event is sent on close; this class sends no close hit.
                eventListener.onAdClose();
            }

            @Override
            public void onADLeftApplication() {

            }
        });

        // adEntity is set before loadAD so that onADReceive and onADExposure can read it.
        adEntity = iad;
        adEntity.loadAD();
    }

    @Override
    public void renderScreen(Activity currentActivity) {
        super.renderScreen(currentActivity);
        // Shows on the activity passed now, which may differ from the one the ad was built with.
        adEntity.show(currentActivity);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adEntity != null) {
            // The null check lets destroy run even if construction did not get as far as assigning
            // adEntity.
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
        return 0;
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
