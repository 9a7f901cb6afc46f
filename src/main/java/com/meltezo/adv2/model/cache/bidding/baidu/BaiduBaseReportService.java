/*
 * Sends Baidu rewarded-video bidding results. bdLost reports a loss to a given RewardVideoAd on
 * behalf of a winning ad. bdWin reports a win and uses AdCacheManagerV2's highest-eCPM cached ad
 * as the price reference. Both build an ordered map of ecpm, adn, ad_t, ad_time and bid_t, then
 * hand it to the SDK with a listener that only logs.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import app.AdChannelMapper;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.coef.CoefTool;

import app.debug.AdLog;

import java.util.HashMap;
import java.util.LinkedHashMap;

import json.GsonHolder;

public class BaiduBaseReportService {
    /**
     * sendObj is the winning ad. Its coefficient eCPM is divided by the coefficient CoefTool
     * returns for adType: for example, 12.0 with a coefficient of 1.2 gives 10, which is stored as
     * ecpm 1000 (a long from Math.round).
     */
    public static void bdLost(RewardVideoAd rewardVideoAd, @AdType int adType, CAdVideoData sendObj, String hullBidType) {
        double priceNum0;
        priceNum0 = DoubleUtil.getDoubleByFour(sendObj.getConfig().getCoefEcpm() / CoefTool.getCoef(adType));
        priceNum0 *= 100;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("ecpm", Math.round(priceNum0));
        map.put("adn", AdChannelMapper.getPriority(sendObj.getAdType()));
        map.put("ad_t", 4);
        // As in bdWin, ad_time is milliseconds times 1000, while the interstitial reports send
        // seconds.
        map.put("ad_time", System.currentTimeMillis() * 1000);
        // bid_t is 3 only when the bidding flag equals 1; null or any other value gives 1.
        if (sendObj.getBiddingFlag() != null && sendObj.getBiddingFlag() == 1) {
            map.put("bid_t", 3);
        } else {
            map.put("bid_t", 1);
        }
        map.put("reason", "203");
        // With a null ad nothing is sent to the SDK, but the log line below still runs.
        if (rewardVideoAd != null) {
            rewardVideoAd.biddingFail(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isBiddingSuccess, String dstUrl, HashMap<String, Object> response) {
                    AdLog.info("adSdk onBiddingResult-win: " + isBiddingSuccess + " msg信息：" + dstUrl);
                }
            });
        }
        AdLog.info("adSdk baidu上报 video " + GsonHolder.toJson(map) + " 失败 胜利方为 " + priceNum0 + " " + sendObj.getConfig().getPosId()  + " " + sendObj.getConfig().getAdid());
    }

    /**
     * Does nothing unless sendObj's entity is a RewardVideoAd, and sends nothing when the cache
     * has no maximum-eCPM ad.
     */
    public static void bdWin(CAdVideoData sendObj) {
        RewardVideoAd rewardVideoAd = null;
        if (sendObj.getAdEntity() instanceof RewardVideoAd) {
            rewardVideoAd = (RewardVideoAd) sendObj.getAdEntity();
        }
        if (rewardVideoAd == null) {
            return;
        }
        try {
            CAdVideoData maxEcpmAd = AdCacheManagerV2.getInstance().getMaxEcpmAd();
            if (maxEcpmAd != null) {
                double priceNum0 = 0;
                // The cached maximum's coefficient eCPM is divided by sendObj's own coefficient,
                // then scaled by 100.
                priceNum0 = DoubleUtil.getDoubleByFour(maxEcpmAd.getConfig().getCoefEcpm() / sendObj.getConfig().getCoef());
                priceNum0 *= 100;
                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                // A result of zero or less is raised to 1, so the reported ecpm is at least 1.
                priceNum0 = priceNum0 > 0 ? priceNum0 : 1;
                map.put("ecpm", Math.round(priceNum0));
                map.put("adn", AdChannelMapper.getPriority(maxEcpmAd.getAdType()));
                map.put("ad_t", 4);
                map.put("ad_time", System.currentTimeMillis() * 1000);
                if (maxEcpmAd.getBiddingFlag() != null && maxEcpmAd.getBiddingFlag() == 1) {
                    map.put("bid_t", 3);
                } else {
                    map.put("bid_t", 1);
                }
                rewardVideoAd.biddingSuccess(map, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isBiddingSuccess, String dstUrl, HashMap<String, Object> response) {
                        AdLog.info("adSdk onBiddingResult-win: " + isBiddingSuccess + " msg信息：" + dstUrl);
                    }
                });
            }
        } catch (Exception e) {
            AdLog.error("baidu回传第二竞价信息错误", e);
        }
    }
}
