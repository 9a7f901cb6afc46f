/*
 * Loads a reward video through the Taku SDK for a bid configuration, and later copies the winning
 * ad's eCPM into that ad's config. sendVideoReward builds a request config from the bid's
 * placement and ad id and hands it to CAdVideoTakuReward, which reports the load result to the
 * caller's callback. setRealPrice takes the CAdVideoData from that callback and acts only when its
 * entity is an ATRewardVideoAd.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.taku;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.model.cache.bidding.DoubleUtil;
import com.meltezo.adsdkgroup.model.video.CAdVideoTakuReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.debug.AdLog;

public class TakuBidService {

    /**
     * 按竞价配置的广告位和adid直接加载一次激励视频
     */
    public static void sendVideoReward(BidConfigObj responseBean, long startTime,AdCallBack<CAdVideoData> adCallBack) {
        // Only posId and adid come from responseBean. The page label, ad type and bidAdm are fixed
        // for every Taku bid request.
        BaseAdRequestConfig.Builder builder = new BaseAdRequestConfig.Builder().setAdPage("takuBidding");
        BaseAdRequestConfig baseAdConfig = builder.build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        baseAdConfig.setAdExt(adExt);
        baseAdConfig.setPosId(responseBean.getPosId());
        // 这个就是adid
        baseAdConfig.setAdid(responseBean.getAdId());
        // Ad type and bidAdm carry the same number, once as an int and once as text.
        baseAdConfig.setAdType(1400);
        baseAdConfig.setBidAdm("1400");
        CAdVideoTakuReward cAdVideoTakuReward = new CAdVideoTakuReward(baseAdConfig, adCallBack);
        cAdVideoTakuReward.loadAd();
    }

    public static void setRealPrice(CAdVideoData cAdVideoData) {
        if (cAdVideoData.getAdEntity() instanceof ATRewardVideoAd) {
            ATAdStatusInfo adStatusInfo = ((ATRewardVideoAd) cAdVideoData.getAdEntity()).checkAdStatus();
            // If either the status lookup or the top ad info returns null, the config's eCPM is
            // left unchanged.
            if (adStatusInfo == null) {
                return;
            }
            ATAdInfo adInfo = adStatusInfo.getATTopAdInfo();
            if (adInfo == null) {
                return;
            }
            // The eCPM is stored after rounding by getDoubleByFour. showPrice is 100 times that
            // value and is used only in the log and the hit. For example, an eCPM of 12.5 is
            // logged as 1250.0.
            double ecpm = DoubleUtil.getDoubleByFour(adInfo.getEcpm());
            double showPrice = 100.0 * ecpm;
            cAdVideoData.getConfig().setEcpm(ecpm);
            AdLog.debug("showSetRealPrice taku","price:"+showPrice+" |price:"+cAdVideoData.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1","taku price:"+showPrice+" |price:"+cAdVideoData.getConfig().getCoefEcpm());

        }
    }
}
