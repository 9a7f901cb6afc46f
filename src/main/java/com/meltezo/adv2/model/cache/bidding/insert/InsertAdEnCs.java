/*
 * Creates interstitial ad wrappers for four networks from one BidConfigObj. Each public method
 * builds the config through getAdConfig, calls the sendReqPoi hook, then constructs the network's
 * wrapper. None of them calls loadAd. Only sendBdInsert returns its wrapper; the TT, GDT and KS
 * methods drop the reference, so whatever the constructor does is their only effect.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import android.app.Activity;

import com.meltezo.adv2.model.CAdDataTTInteraction;
import com.meltezo.adv2.model.Insert.CAdDataBDInsert;
import com.meltezo.adv2.model.Insert.CAdDataGDTInsert;
import com.meltezo.adv2.model.Insert.CAdDataKSInterstitical;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class InsertAdEnCs {
    /**
     * storedRequestTime reaches only sendReqPoi, and the listener goes to the wrapper constructor.
     */
    public static void csTTInsert(BidConfigObj bidConfigObj, long storedRequestTime, AdCallBack adCacheLoadListener, Activity activity) {
        BaseAdRequestConfig build1 = getAdConfig(bidConfigObj);
        sendReqPoi(bidConfigObj, storedRequestTime);
        CAdDataTTInteraction cAdDataTTInteraction = new CAdDataTTInteraction(activity,
                build1, adCacheLoadListener);

    }

    /**
     * Unlike GDTBidReqService, no ad page is set here; the bid adm is the ad type written as text.
     */
    private static BaseAdRequestConfig getAdConfig(BidConfigObj bta) {
        BaseAdRequestConfig build = new BaseAdRequestConfig.Builder().build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        build.setAdExt(adExt);
        build.setPosId(bta.getPosId());
        build.setAdid(bta.getAdId());
        build.setAdType(bta.getAdType());
        build.setBidAdm(bta.getAdType() + "");
        return build;
    }

    /**
     * Returning the wrapper leaves it to the caller to start and drive the load.
     */
    public static CAdDataBDInsert sendBdInsert(BidConfigObj bta, long start, AdCallBack callback, Activity activity) {
        BaseAdRequestConfig adConfig = getAdConfig(bta);
        sendReqPoi(bta, start);
        CAdDataBDInsert cAdDataBDInsert = new CAdDataBDInsert(activity,
                adConfig, callback);
        return cAdDataBDInsert;
    }

    public static void sendGdtInsert(BidConfigObj bidConfigObj, long storedRequestTime, AdCallBack adCacheLoadListener, Activity activity) {
        BaseAdRequestConfig build1 = getAdConfig(bidConfigObj);
        sendReqPoi(bidConfigObj, storedRequestTime);
        CAdDataGDTInsert cAdDataGDTInsert = new CAdDataGDTInsert(activity, build1, adCacheLoadListener);

    }

    public static void sendKsInsert(BidConfigObj bidConfigObj, long storedRequestTime, AdCallBack adCacheLoadListener, Activity activity) {
        BaseAdRequestConfig adConfig = getAdConfig(bidConfigObj);
        sendReqPoi(bidConfigObj, storedRequestTime);
        new CAdDataKSInterstitical(activity,
                adConfig, adCacheLoadListener);
    }

    /**
     * The body is empty, so the request times passed by all four public methods have no effect
     * here.
     */
    private static void sendReqPoi(BidConfigObj bta, long start) {
    }


}
