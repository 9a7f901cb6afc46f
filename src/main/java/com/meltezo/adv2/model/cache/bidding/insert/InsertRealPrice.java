/*
 * Converts the price each ad SDK reports for an interstitial-style ad into the config's ecpm. Each
 * static method checks the ad entity against one SDK class, reads that SDK's price, divides it by
 * 100, passes it through DoubleUtil.getDoubleByFour and stores it with setEcpm. It then logs and
 * records a "showSetRealPrice" hit with the coefficient ecpm, read back after the update. When the
 * entity is of another class, the method changes nothing.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import app.debug.AdLog;

import java.util.Map;

public class InsertRealPrice {

    /**
     * 百度的竞价上报价格转换方式
     *
     * @param callBack 广告
     */
    public static void setBDRealPrice(CAdData callBack) {
        if (callBack.getAdEntity() instanceof ExpressInterstitialAd) {
            ExpressInterstitialAd ad1 = (ExpressInterstitialAd) callBack.getAdEntity();
            String ecpmLevel = ad1.getECPMLevel();
            // A blank or all-space level string leaves the price at 0, so the stored ecpm becomes
            // 0 rather than keeping its earlier value.
            double price = 0;
            if (!ecpmLevel.trim().isEmpty()) {
                price = Double.parseDouble(ecpmLevel);
            }
            // For example, a level of "850" gives 850 / 100 = 8.5 before it is passed to
            // DoubleUtil.getDoubleByFour.
            callBack.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price / 100));
            AdLog.debug("showSetRealPrice bd ist", "price:" + price + " |price:" + callBack.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "bd ist price:" + price + " |price:" + callBack.getConfig().getCoefEcpm());
        }
    }

    /**
     * gdt 的竞价上报价格转换方式
     *
     * @param callBack 广告
     */
    public static void setGDTRealPrice(CAdData callBack) {
        if (callBack.getAdEntity() instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD gmsVideoAd = (UnifiedInterstitialAD) callBack.getAdEntity();
            int realPrice = gmsVideoAd.getECPM();
            // Dividing by 100.0 keeps the fraction of the integer ecpm: 1234 becomes 12.34, where
            // integer division would give 12.
            callBack.getConfig().setEcpm(DoubleUtil.getDoubleByFour(realPrice / 100.0));
            AdLog.debug("showSetRealPrice gdt ist", "price:" + realPrice + " |price:" + callBack.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "gdt ist price:" + realPrice + " |price:" + callBack.getConfig().getCoefEcpm());
        }
    }

    /**
     * 今日头条的竞价上报价格转换方式
     *
     * @param callBack 广告
     */
    public static void setTTRealPrice(CAdData callBack) {
        // Stays null unless the entity is a full-screen video ad, and a null map skips the update
        // below.
        Map<String, Object> mediaExtraInfo = null;
        if (callBack.getAdEntity() instanceof TTFullScreenVideoAd) {
            TTFullScreenVideoAd fullVideoAd = (TTFullScreenVideoAd) callBack.getAdEntity();
            mediaExtraInfo = fullVideoAd.getMediaExtraInfo();
        }
        if (mediaExtraInfo != null && mediaExtraInfo.get("price") != null) {
            Object price = mediaExtraInfo.get("price");
            if (price != null) {
                // The map value is cast to Double, so the price must be stored as a Double; for
                // example, 1500.0 gives 15.0.
                callBack.getConfig().setEcpm(DoubleUtil.getDoubleByFour((Double) price / 100.0));
                AdLog.debug("showSetRealPrice tt ist", "price:" + price + " |price:" + callBack.getConfig().getCoefEcpm());
                HitProperty.hit("showSetRealPrice").put("extend1", "tt ist price:" + price + " |price:" + callBack.getConfig().getCoefEcpm());
            }
        }
    }

    /**
     * ks 的竞价上报价格转换方式
     *
     * @param callBack 广告
     */
    public static void setkSRealPrice(CAdData callBack) {
        if (callBack.getAdEntity() instanceof KsInterstitialAd) {
            KsInterstitialAd gmsVideoAd = (KsInterstitialAd) callBack.getAdEntity();
            int realPrice = gmsVideoAd.getECPM();
            callBack.getConfig().setEcpm(DoubleUtil.getDoubleByFour(realPrice / 100.0));
            AdLog.debug("showSetRealPrice ks ist", "price:" + realPrice + " |price:" + callBack.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "ks ist price:" + realPrice + " |price:" + callBack.getConfig().getCoefEcpm());
        }
    }


}
