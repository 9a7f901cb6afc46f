/*
 * Reports Baidu interstitial bidding results. istBdRpt picks the path by ad type: a type starting
 * with 1101 goes to bdIstWin, any other type goes to bdLost. Both use getBdList, which combines
 * InsertBiddingService bid data with IstImageAdCacheManager's cached ads. bdIstWin reports through
 * the winning ad's own ExpressInterstitialAd, while bdLost gets one from getBaiduIstObj, which may
 * build a new one from configuration. Each report is an ordered map passed to biddingSuccess or
 * biddingFail with a listener that does nothing.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import app.AdChannelMapper;
import app.AdSdkManager;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import app.debug.AdLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import json.GsonHolder;

public class BdIstReportService {


    /**
     * sendObj is the winning Baidu ad, but the reported price comes from the first entry of
     * getBdList, not from sendObj itself.
     */
    public static void bdIstWin(CAdData sendObj) {
        ExpressInterstitialAd rewardVideoAd = null;
        try {
            if (sendObj.getAdEntity() instanceof ExpressInterstitialAd) {
                rewardVideoAd = (ExpressInterstitialAd) sendObj.getAdEntity();
            }
            List<CAdData> bdList = getBdList();
            if (bdList != null && bdList.size() > 0) {
                CAdData cAdVideoDatas = bdList.get(0);
                // intValue truncates rather than rounds, so a coefficient eCPM of 8.567 becomes
                // 856.
                Integer priceNum = new Double(cAdVideoDatas.getConfig().getCoefEcpm() * 100).intValue();
                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                map.put("ecpm", priceNum);
                map.put("adn", AdChannelMapper.getPriority(cAdVideoDatas.getAdType()));
                map.put("ad_t", 4);
                // ad_time here is in seconds (millis / 1000). The loss report below does the
                // same.
                map.put("ad_time", System.currentTimeMillis() / 1000);
                // bid_t is 3 only when getBidFlag is true; null or false gives 1.
                if (cAdVideoDatas.getConfig().getBidFlag()  != null && cAdVideoDatas.getConfig().getBidFlag() ) {
                    map.put("bid_t", 3);
                } else {
                    map.put("bid_t", 1);
                }
                // When sendObj's entity is not an ExpressInterstitialAd, nothing is sent and
                // nothing is logged.
                if (rewardVideoAd != null) {
                    rewardVideoAd.biddingSuccess(map, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean isBiddingSuccess, String dstUrl, HashMap<String, Object> response) {
                        }
                    });
                    AdLog.info("adSdk baidu上报 ist " + GsonHolder.toJson(map) + " 获胜方 " + priceNum + " " + sendObj.getConfig().getPosId() + " " + sendObj.getConfig().getAdid());
                }
            }
        } catch (Exception e) {
            AdLog.error("baidu回传第二竞价信息错误", e);
        }
    }

    /**
     * sendObj is the winning non-Baidu ad. Its coefficient eCPM, scaled by 100 and truncated, is
     * reported as the price to whichever Baidu interstitial object getBaiduIstObj finds or
     * creates.
     */
    public static void bdLost(CAdData sendObj, String hullBidType) {
        ExpressInterstitialAd rewardVideoAd;
        rewardVideoAd = getBaiduIstObj();
        if (rewardVideoAd != null) {
            Integer priceNum = new Double(sendObj.getConfig().getCoefEcpm() * 100).intValue();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("ecpm", priceNum);
            map.put("adn", AdChannelMapper.getPriority(sendObj.getAdType()));
            map.put("ad_t", 4);
            map.put("ad_time", System.currentTimeMillis() / 1000);
            if (sendObj.getConfig().getBidFlag() != null && sendObj.getConfig().getBidFlag()) {
                map.put("bid_t", 3);
            } else {
                map.put("bid_t", 1);
            }
            map.put("reason", "203");
            rewardVideoAd.biddingFail(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isBiddingSuccess, String dstUrl, HashMap<String, Object> response) {
                }
            });
            AdLog.info("adSdk baidu上报 ist  " + GsonHolder.toJson(map) + " 失败 胜利方为 " + sendObj.getConfig().getCoefEcpm() * 100 + " " + sendObj.getConfig().getPosId()  + " " + sendObj.getConfig().getAdid());
        } else {
            AdLog.info("adSdk baidu上报 ist 对象为空 ");
        }
    }

    /**
     * Searches the combined bid and cache list, and falls back to configuration when no Baidu
     * interstitial is present.
     */
    public static ExpressInterstitialAd getBaiduIstObj() {
        List<CAdData> sendList = getBdList();
        return getBaiduIstObj(sendList,false);
    }

    /**
     * Returns the entity of the first list entry whose ad type text starts with 1101. If none
     * matches and isSendWin is true, it returns null. Otherwise it constructs an
     * ExpressInterstitialAd for the first 1101 type found among the cached config keys, then among
     * istBidPos, and returns null if neither has one.
     */
    public static ExpressInterstitialAd getBaiduIstObj(List<CAdData> sendList,boolean isSendWin) {
        ExpressInterstitialAd expressInterstitialAd = null;
        for (CAdData cAdData : sendList) {
            String s = cAdData.getAdType() + "";
            if(s != null && s.startsWith("1101")) {
                // The cast requires every 1101-prefixed entry to carry an ExpressInterstitialAd
                // entity.
                return (ExpressInterstitialAd) cAdData.getAdEntity();
            }
        }
        if (isSendWin) {
            return  expressInterstitialAd;
        }
        Set<Integer> integers = IstImageAdCacheManager.getInstance().getCacheConfigs().keySet();
        for (Integer integer : integers) {
            String s = integer+ "";
            if(s != null && s.startsWith("1101")) {
                String posId = IstImageAdCacheManager.getInstance().getCacheConfigs().get(integer).posId;
                // The new object is only constructed with the application and a position id; no
                // load is started here.
                expressInterstitialAd = new ExpressInterstitialAd(AdSdkManager.getInstance().getApplication(), posId);
                break;
            }
        }
        List<BidConfigObj> bidconfig = AdConfigData.getInstance().getConfig().istBidPos;
        if (expressInterstitialAd == null) {
            for (BidConfigObj item : bidconfig) {
                String s = item.getAdType() + "";
                if (s != null && s.startsWith("1101")) {
                    expressInterstitialAd = new ExpressInterstitialAd(AdSdkManager.getInstance().getApplication(), item.getPosId());
                    break;
                }
            }
        }
        return expressInterstitialAd;
    }

    /**
     * The returned list is a copy of InsertBiddingService.bidDataList, with the interstitial
     * cache values appended.
     */
    public static List<CAdData> getBdList() {
        // getInstance is called before the static bidDataList is read, and its return value is not
        // used.
        InsertBiddingService.getInstance();
        // The cached ads are appended after the bid data, so get(0) in bdIstWin returns a bid-data
        // entry whenever bidDataList is non-empty.
        List<CAdData> sendList = new ArrayList<>(InsertBiddingService.bidDataList);
        sendList.addAll(IstImageAdCacheManager.videoCacheMap.values());
        return sendList;
    }

    /**
     * Exceptions from either report path are logged here and not rethrown.
     */
    public static void istBdRpt(CAdData vo) {
        try {
            String s = vo.getAdType() + "";
            if (s != null && s.startsWith("1101")) {
                bdIstWin(vo);
            } else {
                bdLost(vo, "bdlost");
            }
        } catch (Exception e) {
            AdLog.error("adSdk 报错上报baidu ", e);
        }
    }

}
