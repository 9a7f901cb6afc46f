/*
 * Reports Baidu reward-video auction outcomes both to the Baidu SDK and to an internal AdData
 * analytics event. bdLost tells a losing Baidu ad the winner's price and network. bdWin tells a
 * winning Baidu ad the price of the ad returned by AdCacheManager.getMaxEcpmAd(). Each method
 * builds an ordered map with ecpm, adn, ad_t, ad_time and bid_t and passes it to the SDK along
 * with a listener that only logs. Each then sends a HitProperty event that embeds the map as JSON.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.baidu;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.model.cache.AdCacheManager;
import com.meltezo.adsdkgroup.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.coef.CoefTool;

import app.ads.AdNetworks;

import app.ads.AdSdkManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.debug.AdLog;

import json.GsonHolder;

public class BaiduBaseReportService {

    /**
     * 竞价失败 上报
     *
     * @param bdAd            百度广告对象
     * @param originAdType    原始广告类型
     * @param cAdVideoData    广告数据
     * @param reasonPrefixStr 回传原因 前缀
     */
    public static void bdLost(final RewardVideoAd bdAd, @AdType int originAdType,
                              CAdVideoData cAdVideoData, String reasonPrefixStr) {
        // The winner's coefficient-adjusted eCPM is divided by the coefficient CoefTool gives for
        // originAdType, passed through DoubleUtil.getDoubleByFour and multiplied by 100. For
        // example, a helper result of 1.25 gives finalPrice 125.0 and an ecpm entry of 125 after
        // Math.round.
        double doubleByFour = DoubleUtil.getDoubleByFour(cAdVideoData.getConfig().getCoefEcpm() / CoefTool.getCoef(originAdType));
        final double finalPrice = doubleByFour * 100d;
        // LinkedHashMap keeps the keys in insertion order, so the serialized JSON lists them in
        // this order.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // 胜利方ecpm
        map.put("ecpm", Math.round(finalPrice));
        map.put("adn", AdNetworks.nameOf(cAdVideoData.getAdType()));

        map.put("ad_t", 4);
        // Milliseconds multiplied by 1000, which gives a microsecond timestamp.
        map.put("ad_time", System.currentTimeMillis() * 1000L);
        // bid_t is 3 only when the flag is exactly 1. The null check comes first to avoid an
        // unboxing failure, and a null flag falls through to 1.
        if (cAdVideoData.getBiddingFlag() != null && cAdVideoData.getBiddingFlag() == 1) {
            map.put("bid_t", 3);
        } else {
            map.put("bid_t", 1);
        }

        // The loss reason is always the fixed code 203 in this method.
        map.put("reason", "203");
        // With a null bdAd the SDK is not notified, but the analytics event and the log below are
        // still sent.
        if (bdAd != null) {
            bdAd.biddingFail(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean success, String auction_price, HashMap<String, Object> extra) {
                    AdLog.debug("adSdk onBiddingResult-win: " + success + " msg信息：" + auction_price);
                }
            });
        }
        HitProperty.hit("AdData")
                .put("ad_action", "bd_vd_rpt")
                .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                .put("ad_page", "bdVdFail")
                .put("extend1", cAdVideoData.getConfig().getAdType())
                .put("extend2", cAdVideoData.getConfig().getAdid())
                .put("extend3", "successVData getOriginalEcpm:" + cAdVideoData.getConfig().getOriginalEcpm() + "|getCoefEcpm:" + (cAdVideoData.getConfig().getCoefEcpm() * 100.0) + "|getCoef:" + cAdVideoData.getConfig().getCoef())
                .put("extend4", finalPrice)
                .put("extend5", reasonPrefixStr)
                .put("extend6", GsonHolder.toJson(map))
                .send();
        AdLog.debug("adSdk baidu上报 video " + GsonHolder.toJson(map) + " 失败 胜利方为 " + finalPrice + " " + cAdVideoData.getConfig().getPosId() + " " + cAdVideoData.getConfig().getAdid());
    }

    /**
     * 竞价成功 上报
     */
    public static void bdWin(CAdVideoData adVideoData) {
        // Only a RewardVideoAd entity can be notified. Any other entity type, or no entity, ends
        // the method with nothing reported.
        RewardVideoAd rewardVideoAd = null;
        if (adVideoData.getAdEntity() instanceof RewardVideoAd) {
            rewardVideoAd = (RewardVideoAd) adVideoData.getAdEntity();
        }
        if (rewardVideoAd == null) {
            return;
        }
        try {
            // With no cached max-eCPM ad, nothing is sent. Any exception, including an encoding
            // failure from URLEncoder, is caught and logged, so the caller is unaffected.
            CAdVideoData maxEcpmAd = AdCacheManager.getInstance().getMaxEcpmAd();
            if (maxEcpmAd != null) {
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                // The price is the max ad's adjusted eCPM divided by this ad's own coefficient,
                // times 100. It is raised to 1 when zero or negative, so a max eCPM of 0 yields 1.
                // Unlike bdLost, ecpm is sent unrounded as a double.
                double v = DoubleUtil.getDoubleByFour(maxEcpmAd.getConfig().getCoefEcpm() / adVideoData.getConfig().getCoef()) * 100.0;
                if (v <= 0) {
                    v = 1;
                }
                map.put("ecpm", v);
                map.put("adn", AdNetworks.nameOf(maxEcpmAd.getAdType()));

                map.put("ad_t", 4);
                map.put("ad_time", System.currentTimeMillis() * 1000L);
                if (maxEcpmAd.getBiddingFlag() != null && maxEcpmAd.getBiddingFlag() == 1) {
                    map.put("bid_t", 3);
                } else {
                    map.put("bid_t", 1);
                }
                rewardVideoAd.biddingSuccess(map, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean success, String auction_price, HashMap<String, Object> extra) {
                        AdLog.debug("adSdk onBiddingResult-win: " + success + " msg信息：" + auction_price);
                    }
                });
                HitProperty.hit("AdData")
                        .put("ad_action", "bd_vd_rpt")
                        .put("ad_page", "bdVdWin")
                        .put("ad_id", adVideoData.getConfig().getAdid())
                        .put("ad_type", adVideoData.getConfig().getAdType())
                        .put("pos_id", adVideoData.getConfig().getPosId())
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("extend1", "biddingAdVideoData getOriginalEcpm:" + adVideoData.getConfig().getOriginalEcpm() + "|getCoefEcpm:" + (adVideoData.getConfig().getCoefEcpm() * 100.0) + "|getCoef:" + adVideoData.getConfig().getCoef())
                        .put("extend2", v)
                        .put("extend3", "adType:" + maxEcpmAd.getConfig().getAdType() + " PosId:" + maxEcpmAd.getConfig().getPosId() + URLEncoder.encode(GsonHolder.toJson(map), "UTF-8"))
                        .send();
            }
        } catch (Exception e) {
            AdLog.error("baidu回传第二竞价信息错误", e);
        }
    }

}
