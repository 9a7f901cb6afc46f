/*
 * A single static call builds a fresh request config from a bid slot and starts a vivo
 * rewarded-video load on the given activity. The outcome reaches the caller through callBack.
 */
package com.meltezo.adv2.model.cache.bidding.vivo;

import android.app.Activity;

import com.meltezo.adv2.model.video.CAdVideoVivoReward;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

/**
 * vivo 竞价请求: loads a vivo rewarded video for a bid slot (as OppoBidReqService does for OPPO).
 */
public class VVBidReqService {

    public static void sendVideoReard(final BidConfigObj bidConfigObj, long requestTime, final AdCallBack callBack, Activity activity) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("gdbidding")
                .build();
        config.setAdExt(new AdEntity.AdExt());
        config.setPosId(bidConfigObj.getPosId());
        config.setAdid(bidConfigObj.getAdId());
        config.setAdType(bidConfigObj.getAdType());
        config.setBidAdm(bidConfigObj.getAdType() + "");
        // The load starts at once. Each call builds its own config and loader, so calls share no
        // state.
        new CAdVideoVivoReward(activity, config, callBack).loadAd();
    }
}
