/*
 * Starts a bidding load of a Sigmob reward video. The bid position's pos and ad ids go into a
 * "sigbidding" request that is marked as a bid, with type and bid adm both "1094".
 * CAdVideoSigmobReward then loads it with the given activity, and the result reaches the caller
 * through the callback.
 */
package com.meltezo.adv2.model.cache.bidding.sig;

import android.app.Activity;

import com.meltezo.adv2.model.video.CAdVideoSigmobReward;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class SigBidReqService {

    public static void sendSigReard(BidConfigObj config, long clientAdSendTime, AdCallBack back, Activity activity) {

        BaseAdRequestConfig requestConfig = new BaseAdRequestConfig
                .Builder()
                .setAdPage("sigbidding")
                .build();
        requestConfig.setAdExt(new AdEntity.AdExt());
        requestConfig.setPosId(config.getPosId());
        requestConfig.setAdid(config.getAdId());
        // Of the request builders shown, this is the only one that sets the bid flag.
        requestConfig.setBidFlag(true);
        requestConfig.setAdType(1094);
        requestConfig.setBidAdm("1094");
        new CAdVideoSigmobReward(activity, requestConfig, back).loadAd();
    }
}
