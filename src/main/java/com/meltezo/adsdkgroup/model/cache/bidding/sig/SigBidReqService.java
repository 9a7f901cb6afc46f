/*
 * Starts a bidding load for a rewarded video: it builds a request config from a BidConfigObj,
 * sends a bid_req hit with the time elapsed since start, and then loads a CAdVideoSigmobReward.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.sig;

import android.app.Activity;

import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.model.video.CAdVideoSigmobReward;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.ads.AdSdkManager;

public class SigBidReqService {


    /**
     * start must be a System.currentTimeMillis timestamp, because "minus" is the gap to now; e.g.
     * a start taken 1000 ms earlier logs 1000.
     */
    public static void sendSigReard(BidConfigObj bid,long start,AdCallBack adCallback, Activity activity) {
        BaseAdRequestConfig adRequestConfig = new BaseAdRequestConfig.Builder()
                .setAdPage("sigbidding")
                .build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        adRequestConfig.setAdExt(adExt);

        // Position and ad id come from the bid config, but the type and bid adm are fixed to 1094
        // whatever bid.getAdType() holds.
        adRequestConfig.setPosId(bid.getPosId());
        adRequestConfig.setAdid(bid.getAdId());
        adRequestConfig.setBidFlag(true);
        adRequestConfig.setAdType(1094);
        adRequestConfig.setBidAdm("1094");

        // ad_type is put twice, first with the bid's type and then with 1094.
        HitProperty.hit("AdData")
                .put("ad_action","bid_req")
                .put("product",AdSdkManager.getInstance().getUserProperty().getProduct())
                .put("element_name","getSigReq")
                .put("ad_type",bid.getAdType())
                .put("pos_id", bid.getPosId())
                .put("ad_id", bid.getAdId())
                .put("ad_type",1094)
                .put("minus",System.currentTimeMillis()-start)
                .send();
        // The hit is sent before loading starts, so it is logged even when loadAd fails;
        // adCallback receives the load results.
        CAdVideoSigmobReward cAdRewardAd = new CAdVideoSigmobReward(activity, adRequestConfig, adCallback);
        cAdRewardAd.loadAd();

    }
}
