/*
 * Reports interstitial bidding results back through ExpressInterstitialAd objects and logs each
 * report as an AdData hit. getBdList merges InsertBiddingService.bidDataList with the cached video
 * values. getBaiduIstObj searches that merged list for an ExpressInterstitialAd and, when none is
 * found, builds a new one from the cache configs or from istBidPos. istBdRpt routes on the shown
 * ad's type: bdIstWin calls biddingSuccess on the shown ad's own entity, and bdLost calls
 * biddingFail on whatever getBaiduIstObj returns. Both build the same ordered parameter map with
 * ecpm scaled by 100 before sending.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.baidu;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.model.cache.IstImageAdCacheManager;
import com.meltezo.adsdkgroup.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import app.ads.AdSdkManager;
import app.ads.AdnNames;

import app.debug.AdLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import json.GsonHolder;

/**
 * 使用百度的回传进行操作
 */
public class BdIstReportService {

    /**
     * 获取对象
     */
    public static ExpressInterstitialAd getBaiduIstObj() {
        // The merged list is passed with skipAd false, so when no loaded entry matches, a new
        // object can still be built from configuration.
        List<CAdData> list = getBdList();
        return getBaiduIstObj(list, false);
    }

    /**
     * 获取baidu插屏对象
     * 传递跳过缓存，直接调用，返回值可能是为null的
     * -->拉取竞价和广告都为空就不回传了
     */
    public static ExpressInterstitialAd getBaiduIstObj(List<CAdData> biddingList, boolean skipAd) {

        // Search order is the loaded bidding entries, then the cache configs, then istBidPos, and
        // the first match in a stage ends the search. The result is null when all three stages
        // fail, or when skipAd is set and the list has no match.
        ExpressInterstitialAd baiduObj = null;
        //竞价的为true不使用广告返回
        // bidding
        for (CAdData cAdData : biddingList) {
            // The type is turned into decimal text so the prefix check looks at its leading
            // digits; e.g. a type of 110105 gives "110105" and matches, while 1094 does not.
            String baiduIstFlx = "" + cAdData.getAdType();
            if (baiduIstFlx != null && baiduIstFlx.startsWith("1101")) {
                // The entity is cast without an instanceof check, so a matching entry holding
                // another class throws ClassCastException to the caller.
                baiduObj = (ExpressInterstitialAd) cAdData.getAdEntity();
                return baiduObj;
            }
        }
        // With skipAd set, only already-loaded bidding entries can be returned and nothing new is
        // constructed.
        if (skipAd) {
            return null;
        }

        // ad
        for (Integer name : IstImageAdCacheManager.getInstance().getCacheConfigs().keySet()) {
            //判断是否为百度的内容
            String baiduIstFlx = "" + name;
            if (baiduIstFlx != null && baiduIstFlx.startsWith("1101")) {
                baiduObj = new ExpressInterstitialAd(
                        AdSdkManager.getInstance().getApplication(),
                        IstImageAdCacheManager.getInstance().getCacheConfigs().get(name).posId);
                break;
            }
        }

        //bid config
        List<BidConfigObj> bidConfig = AdConfigData.getInstance().getConfig().istBidPos;
        // istBidPos is used only as a fallback, when neither the bidding list nor the cache
        // configs produced an object.
        if (baiduObj == null) {
            for (BidConfigObj bidConfigObj : bidConfig) {
                String baiduIstFlx = "" + bidConfigObj.getAdType();
                if (baiduIstFlx != null && baiduIstFlx.startsWith("1101")) {
                    baiduObj = new ExpressInterstitialAd(
                            AdSdkManager.getInstance().getApplication(),
                            bidConfigObj.getPosId());
                    break;
                }
            }
        }

        return baiduObj;

    }


    /**
     * 百度插屏竞价获胜上报
     */
    public static void bdIstWin(CAdData bidAd) {
        // The shown ad's own entity receives biddingSuccess; if that entity is not an
        // ExpressInterstitialAd, the map is still built but nothing is reported or logged.
        ExpressInterstitialAd baiduIstAd = null;
        if (bidAd.getAdEntity() instanceof ExpressInterstitialAd) {
            baiduIstAd = (ExpressInterstitialAd) bidAd.getAdEntity();
        }

        try {
            List<CAdData> bidList = getBdList();
            // An empty merged list ends the report early, even when bidAd itself holds an
            // interstitial entity.
            if (bidList == null || bidList.size() <= 0) {
                return;
            }
            CAdData cAdData = bidList.get(0);
            // The price is taken from the first merged entry's config and truncated by intValue;
            // e.g. a coefEcpm of 0.256 gives 25.6 and is reported as 25, while 2.5 gives 250.
            Integer ecpm = new Double(cAdData.getConfig().getCoefEcpm() * 100).intValue();
            //通知bid ,数据回传是分 所以要*100
            LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
            hashMap.put("ecpm", ecpm);
            hashMap.put("adn", AdnNames.getAdnName(cAdData.getAdType()));
            hashMap.put("ad_t", 4);
            hashMap.put("ad_time", System.currentTimeMillis() / 1000);
            // bid_t is 3 only when the bid flag is Boolean.TRUE and 1 when it is false or unset;
            // the null check avoids unboxing a null Boolean.
            if (cAdData.getConfig().getBidFlag() != null && cAdData.getConfig().getBidFlag()) {
                hashMap.put("bid_t", 3);
            } else {
                hashMap.put("bid_t", 1);
            }
            if (baiduIstAd != null) {
                // The listener ignores the SDK's answer, so the hit below is sent whatever the
                // bidding result is.
                baiduIstAd.biddingSuccess(hashMap, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean success, String extMsg, HashMap<String, Object> reportParams) {
                    }
                });
                // extend2 carries the same map as URL-encoded JSON; URLEncoder.encode with "UTF-8"
                // declares UnsupportedEncodingException, which the surrounding catch handles along
                // with any other failure.
                HitProperty.hit("AdData").put("ad_action", "bd_rpt")
                        .put("ad_page", "bawin")
                        .put("ad_id", bidAd.getConfig().getAdid())
                        .put("ad_type", bidAd.getConfig().getAdType())
                        .put("pos_id", bidAd.getConfig().getPosId())
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("extend1", ecpm)
                        .put("extend2", URLEncoder.encode(GsonHolder.toJson(hashMap), "UTF-8"))
                        .send();
                AdLog.info("adSdk baidu上报 ist " + GsonHolder.toJson(hashMap) + " 获胜方 " + ecpm + " " + bidAd.getConfig().getPosId() + " " + bidAd.getConfig().getAdid());
            }
        } catch (Exception e) {
            // Any exception in this method, such as a missing config on the first entry, is logged
            // here and not passed to the caller.
            AdLog.error("baidu回传第二竞价信息错误", e);
        }

    }


    /**
     * 竞价失败上报
     */
    public static void bdLost(CAdData cAdData, String mes) {
        // Unlike bdIstWin, the object here comes from getBaiduIstObj, so it may be a newly
        // constructed ad built from configuration and not a loaded one.
        ExpressInterstitialAd baiduIstAd = getBaiduIstObj();
        if (baiduIstAd != null) {

            // This ecpm comes from cAdData, the ad that won and was shown, and is reported as the
            // winning price.
            Integer ecpm = new Double(cAdData.getConfig().getCoefEcpm() * 100).intValue();

            //通知bidding，失败，数据回传是分 所以要*100
            LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
            hashMap.put("ecpm", ecpm);
            hashMap.put("adn", AdnNames.getAdnName(cAdData.getAdType()));
            hashMap.put("ad_t", 4);
            hashMap.put("ad_time", System.currentTimeMillis() / 1000);
            if (cAdData.getConfig().getBidFlag() != null && cAdData.getConfig().getBidFlag()) {
                hashMap.put("bid_t", 3);
            } else {
                hashMap.put("bid_t", 1);
            }
            // Every loss report sends the same reason code "203".
            hashMap.put("reason", "203");

            // This method has no try/catch of its own, so exceptions reach the caller; istBdRpt
            // catches them.
            baiduIstAd.biddingFail(hashMap, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {
                }
            });
            HitProperty hit = HitProperty.hit("AdData")
                    .put("ad_action", "bd_rpt")
                    .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                    .put("ad_page", "flBidIst")
                    .put("ad_id", cAdData.getConfig().getAdid())
                    .put("ad_type", cAdData.getConfig().getAdType())
                    .put("pos_id", cAdData.getConfig().getPosId())
                    .put("extend1", ecpm);
            // extend4 keeps the untruncated product, so it can carry a fraction that extend1
            // dropped; extend6 holds plain JSON that is not URL-encoded.
            hit.put("extend2", cAdData.getConfig().getAdid())
                    .put("extend3", cAdData.getConfig().getAdType())
                    .put("extend4", cAdData.getConfig().getCoefEcpm() * 100)
                    .put("extend5", mes)
                    .put("extend6", GsonHolder.toJson(hashMap));
            hit.send();
            AdLog.info("adSdk baidu上报 ist  " + GsonHolder.toJson(hashMap) + " 失败 胜利方为 " + cAdData.getConfig().getCoefEcpm() * 100 + " " + cAdData.getConfig().getPosId() + " " + cAdData.getConfig().getAdid());
        } else {
            AdLog.info("adSdk baidu上报 ist 对象为空 ");
        }
    }

    /**
     * A new list is built on each call, with bidding entries first and cached videos after them in
     * the map's value order.
     */
    public static List<CAdData> getBdList() {

        // The returned instance is not used; the call only comes before the read of the static
        // bidDataList.
        InsertBiddingService.getInstance();
        // The returned list is a copy of the static bidDataList, with the cached video values
        // appended.
        List<CAdData> list = new ArrayList<>(InsertBiddingService.bidDataList);

        list.addAll(IstImageAdCacheManager.videoCacheMap.values());

        return list;
    }

    /**
     * 竞价上报
     */
    public static void istBdRpt(CAdData cAdData) {
        try {
            // A shown ad whose type starts with "1101" gets a win report on its own entity. Any
            // other type sends a loss report with the message "bdlost".
            String baiduIstFlx = "" + cAdData.getAdType();
            //广告曝光才会回传，否则只发送失败
            if (baiduIstFlx != null && baiduIstFlx.startsWith("1101")) {
                BdIstReportService.bdIstWin(cAdData);
            } else {
                BdIstReportService.bdLost(cAdData, "bdlost");
            }

        } catch (Exception e) {
            AdLog.error("adSdk 报错上报baidu ", e);
        }
    }


}
