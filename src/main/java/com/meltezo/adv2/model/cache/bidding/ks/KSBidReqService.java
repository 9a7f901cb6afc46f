/*
 * Starts bidding loads for video ads. Each method builds a request config on the "ksbidding" page
 * from the bid's position and ad ids, fixes the ad type, and mirrors that type as the bid adm
 * string. It then calls loadAd on a new full-screen or reward video loader, and the outcome
 * reaches the caller through callBack.
 */
package com.meltezo.adv2.model.cache.bidding.ks;

import android.app.Activity;

import com.meltezo.adv2.model.video.CAdVideoKsFull;
import com.meltezo.adv2.model.video.CAdVideoKsReward;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class KSBidReqService {

    public static void sendFullVideoReard(final BidConfigObj bidConfigObj, long requestTime, final AdCallBack callBack, boolean isVideoRewardCompleteReset, Activity activity) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("ksbidding").build();
        config.setAdExt(new AdEntity.AdExt());
        config.setPosId(bidConfigObj.getPosId());
        config.setAdid(bidConfigObj.getAdId());
        // Full-screen requests always use type 1019, while sendVideoReard uses 1018, the prefix
        // that KSRspService.ksLost checks for.
        config.setAdType(1019);
        config.setBidAdm("1019");
        new CAdVideoKsFull(config, isVideoRewardCompleteReset, callBack).loadAd();
    }

    public static void sendVideoReard(final BidConfigObj bidConfigObj, long requestTime, final AdCallBack callBack, Activity activity) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("ksbidding").build();
        config.setAdExt(new AdEntity.AdExt());
        config.setPosId(bidConfigObj.getPosId());
        config.setAdid(bidConfigObj.getAdId());
        config.setAdType(1018);
        config.setBidAdm("1018");
        new CAdVideoKsReward(config, callBack).loadAd();
    }
}
