/*
 * Loads a reward video through the Tanx SDK for a bid configuration, and later copies the loaded
 * ad's bid price into that ad's config as eCPM. sendVideoReward fills a request config from the
 * bid's placement and ad id and lets CAdVideoTanxReward report to the caller's callback.
 * setRealPrice acts only when the data's entity is an ITanxRewardExpressAd.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.tanx;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.model.video.CAdVideoTanxReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.debug.AdLog;

public class TanxBidService {

    /**
     * 按竞价配置的广告位和adid直接加载一次激励视频
     */
    public static void sendVideoReward(BidConfigObj responseBean, long startTime,AdCallBack<CAdVideoData> adCallBack) {
        BaseAdRequestConfig.Builder builder = new BaseAdRequestConfig.Builder().setAdPage("tanxBidding");
        BaseAdRequestConfig baseAdConfig = builder.build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        baseAdConfig.setAdExt(adExt);
        baseAdConfig.setPosId(responseBean.getPosId());
        // 这个就是adid
        baseAdConfig.setAdid(responseBean.getAdId());
        // As in the Taku path, the page label, ad type and bidAdm are fixed; here the number is
        // 1500.
        baseAdConfig.setAdType(1500);
        baseAdConfig.setBidAdm("1500");
        CAdVideoTanxReward cAdVideoTanxReward = new CAdVideoTanxReward(baseAdConfig, adCallBack);
        cAdVideoTanxReward.loadAd();
    }

    public static void setRealPrice(CAdVideoData cAdVideoData) {
        if (cAdVideoData.getAdEntity() instanceof ITanxRewardExpressAd) {
            TanxBiddingInfo biddingInfo = ((ITanxRewardExpressAd) cAdVideoData.getAdEntity()).getBiddingInfo();
            // A missing bidding info counts as price 0, so the eCPM becomes 0.0 rather than
            // staying unchanged. The price is divided by 100 before it is stored: 1500 becomes
            // 15.0. The log shows the undivided value.
            long showPrice = biddingInfo == null ? 0 : biddingInfo.getAdPrice();
            double price = showPrice / 100.0;
            cAdVideoData.getConfig().setEcpm(price);
            AdLog.debug("showSetRealPrice tanx","price:"+showPrice+" |price:"+cAdVideoData.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1","tanx price:"+showPrice+" |price:"+cAdVideoData.getConfig().getCoefEcpm());

        }
    }
}
