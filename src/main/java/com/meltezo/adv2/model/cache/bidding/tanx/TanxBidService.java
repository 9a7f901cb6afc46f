/*
 * Requests Tanx reward videos for bidding and copies a loaded ad's bid price into its config.
 * sendVideoReward puts the pos and ad ids of a bid position into a "tanxBidding" request with type
 * and bid adm "1500" and loads it through CAdVideoTanxReward, reporting through the callback.
 * setRealPrice reads the price from the ad's bidding info.
 */
package com.meltezo.adv2.model.cache.bidding.tanx;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.video.CAdVideoTanxReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.debug.AdLog;

public class TanxBidService {

    public static void sendVideoReward(BidConfigObj config, long clientAdSendTime, AdCallBack<CAdVideoData> back) {
        BaseAdRequestConfig requestConfig = new BaseAdRequestConfig
                .Builder()
                .setAdPage("tanxBidding")
                .build();
        requestConfig.setAdExt(new AdEntity.AdExt());
        requestConfig.setPosId(config.getPosId());
        requestConfig.setAdid(config.getAdId());
        requestConfig.setAdType(1500);
        requestConfig.setBidAdm("1500");
        new CAdVideoTanxReward(requestConfig, back).loadAd();
    }

    public static void setRealPrice(CAdVideoData ad) {
        if (ad.getAdEntity() instanceof ITanxRewardExpressAd) {
            TanxBiddingInfo tanxBiddingInfo = (((ITanxRewardExpressAd) ad.getAdEntity()).getBiddingInfo());
            // Without bidding info the price stays 0, so the stored ecpm becomes 0.
            long price = 0;
            if (tanxBiddingInfo != null) {
                price = tanxBiddingInfo.getAdPrice();
            }
            // 动态修改价格 单位元
            double cur = price / 100.0;
            // Dividing by 100.0 keeps the fraction, so an ad price of 1250 becomes 12.5.
            ad.getConfig().setEcpm(cur);
            AdLog.debug("showSetRealPrice tanx", "price:" + price + " |price:" + ad.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "tanx price:" + price + " |price:" + ad.getConfig().getCoefEcpm());
        }
    }

}
