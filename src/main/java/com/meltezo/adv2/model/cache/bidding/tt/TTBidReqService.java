/*
 * Starts TT bidding loads of either a full-screen video or a reward video. Both methods copy the
 * bid position's pos and ad ids into a "ttbidding" request and let the matching ad class load it.
 * Results come back through the callback.
 */
package com.meltezo.adv2.model.cache.bidding.tt;

import android.app.Activity;

import com.meltezo.adv2.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdVideoTTReward;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class TTBidReqService {


    public static void sendFullVideoReard(BidConfigObj config, long clientAdSendTime, AdCallBack back, boolean needFullScreen, Activity activity) {

        BaseAdRequestConfig requestConfig = new BaseAdRequestConfig
                .Builder()
                .setAdPage("ttbidding")
                .build();
        requestConfig.setAdExt(new AdEntity.AdExt());
        requestConfig.setPosId(config.getPosId());
        requestConfig.setAdid(config.getAdId());
        // Full-screen bids use type and bid adm "1083", while the reward path below uses "1015".
        requestConfig.setAdType(1083);
        requestConfig.setBidAdm("1083");
        // needFullScreen is passed straight to the full-screen ad class.
        new CAdDataTTFullScreenVideoInteraction(activity, requestConfig, needFullScreen, back).loadAd();
    }

    public static void sendVideoReard(BidConfigObj config, long clientAdSendTime, AdCallBack back, Activity activity) {

        BaseAdRequestConfig requestConfig = new BaseAdRequestConfig
                .Builder()
                .setAdPage("ttbidding")
                .build();
        requestConfig.setAdExt(new AdEntity.AdExt());
        requestConfig.setPosId(config.getPosId());
        requestConfig.setAdid(config.getAdId());
        requestConfig.setAdType(1015);
        requestConfig.setBidAdm("1015");
        // The reward variant takes no full-screen flag.
        new CAdVideoTTReward(activity, requestConfig, back).loadAd();
    }
}
