/*
 * Requests Taku reward videos for bidding and reads back the price of a loaded one.
 * sendVideoReward builds a "takuBidding" request with type and bid adm "1400" from a bid position
 * and loads it through CAdVideoTakuReward, which reports through the callback. Later, setRealPrice
 * reads the ecpm of the ad's top ad info and stores it in the config.
 */
package com.meltezo.adv2.model.cache.bidding.taku;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.video.CAdVideoTakuReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.debug.AdLog;

public class TakuBidService {

    public static void sendVideoReward(BidConfigObj config, long clientAdSendTime, AdCallBack<CAdVideoData> back) {
        BaseAdRequestConfig requestConfig = new BaseAdRequestConfig
                .Builder()
                .setAdPage("takuBidding")
                .build();
        requestConfig.setAdExt(new AdEntity.AdExt());
        requestConfig.setPosId(config.getPosId());
        requestConfig.setAdid(config.getAdId());
        requestConfig.setAdType(1400);
        requestConfig.setBidAdm("1400");
        new CAdVideoTakuReward(requestConfig, back).loadAd();
    }

    /**
     * Acts only when the entity is an ATRewardVideoAd, and leaves the config unchanged when the
     * status or the top ad info is missing.
     */
    public static void setRealPrice(CAdVideoData ad) {
        if (ad.getAdEntity() instanceof ATRewardVideoAd) {
            ATAdStatusInfo atAdStatusInfo = ((ATRewardVideoAd) ad.getAdEntity()).checkAdStatus();
            if (atAdStatusInfo == null) {
                return;
            }
            ATAdInfo atAdInfo = atAdStatusInfo.getATTopAdInfo();
            if (atAdInfo == null) {
                return;
            }
            // Taku's ecpm is stored without rescaling; the value times 100 is only logged, so an
            // ecpm of 5.5 is stored as 5.5 and logged as 550.
            double cur = DoubleUtil.getDoubleByFour(atAdInfo.getEcpm());

            // 动态修改价格 单位元
            double price = cur * 100;
            ad.getConfig().setEcpm(cur);
            AdLog.debug("showSetRealPrice taku", "price:" + price + " |price:" + ad.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "taku price:" + price + " |price:" + ad.getConfig().getCoefEcpm());
        }
    }
}
