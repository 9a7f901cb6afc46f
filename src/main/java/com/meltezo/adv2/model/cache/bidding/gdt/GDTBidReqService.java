/*
 * Builds a bidding request config from a BidConfigObj and immediately starts a load on a GDT
 * full-screen or rewarded video wrapper, with results delivered through the supplied AdCallBack.
 * Both methods follow the same steps: build a config with ad page "gdbidding", attach a fresh
 * AdExt, copy the position and ad id, then construct the wrapper and call loadAd on it.
 */
package com.meltezo.adv2.model.cache.bidding.gdt;

import android.app.Activity;

import com.meltezo.adv2.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdVideoGdtReward;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class GDTBidReqService {
    /**
     * The ad type and the bid adm both come from bta's ad type, the adm as its decimal text, and
     * isServer is handed straight to the wrapper; start is not read.
     */
    public static void sendFullVideoReard(BidConfigObj bta, long start, AdCallBack callback, boolean isServer, Activity activity) {
        BaseAdRequestConfig build = new BaseAdRequestConfig.Builder().setAdPage("gdbidding")
                .build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        build.setAdExt(adExt);
        build.setPosId(bta.getPosId());
        build.setAdid(bta.getAdId());
        build.setAdType(bta.getAdType());
        build.setBidAdm(bta.getAdType() + "");
        new CAdDataGDTFullScreenVideoInteraction(activity, build, isServer,callback).loadAd();
    }
   public static void sendVideoReard(BidConfigObj bta, long start, AdCallBack callback, Activity activity){
       BaseAdRequestConfig build = new BaseAdRequestConfig.Builder()
               .setAdPage("gdbidding")
               .build();
       AdEntity.AdExt adExt = new AdEntity.AdExt();
       build.setAdExt(adExt);
       build.setPosId(bta.getPosId());
       build.setAdid(bta.getAdId());
       // Unlike the full-screen path, the ad type is fixed to 1008 while the bid adm still carries
       // bta's own ad type as text, so the two can differ.
       build.setAdType(1008);
       build.setBidAdm(bta.getAdType() + "");
       CAdVideoGdtReward gdt = new CAdVideoGdtReward(activity,
               build,callback);
       gdt.loadAd();
   }
}
