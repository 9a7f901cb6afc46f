/*
 * Starts Baidu bidding ad loads from a BidConfigObj. Each method copies the item's position id and
 * ad id into a new request config. It then hands that config and the caller's callback to a loader
 * whose loadAd begins the request.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import android.app.Activity;

import com.meltezo.adv2.model.video.CAdFullBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoBaiduReward;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class BdBidReqService {

    /**
     * Unlike sendVideoReard, this method fixes the ad type and bidAdm to 1289 whatever the item's
     * type is, and uses the page name "baiduistbidding".
     */
    public static void sendFullVideoReard(BidConfigObj item, long timeStart, AdCallBack callback, Activity context) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("baiduistbidding")
                .build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        config.setAdExt(adExt);
        config.setPosId(item.getPosId());
        config.setAdid(item.getAdId());
        config.setAdType(1289);
        config.setBidAdm("1289");
        new CAdFullBaiduReward(context, config, callback).loadAd();
    }

    /**
     * The ad type comes from the item and is repeated as the bidAdm text; the page name is
     * "bdbidding".
     */
    public static void sendVideoReard(BidConfigObj item, long timeStart, AdCallBack callback, Activity context) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("bdbidding")
                .build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        config.setAdExt(adExt);
        config.setPosId(item.getPosId());
        config.setAdid(item.getAdId());
        config.setAdType(item.getAdType());
        config.setBidAdm(item.getAdType() + "");
        new CAdVideoBaiduReward(context, config, callback).loadAd();
    }

}
