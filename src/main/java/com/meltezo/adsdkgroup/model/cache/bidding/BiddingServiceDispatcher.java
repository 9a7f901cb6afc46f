/*
 * Routes reward and full-screen video ad requests to per-network loader or bidding-service
 * classes, chosen by numeric ad type codes. A single shared instance, obtained through
 * getInstance, implements IBiddingService and keeps no state of its own. loadRewardVideo trims a
 * configured type code down to a base code and switches on it. sendVideoReward matches a bidding
 * type by decimal prefix and forwards it to that network's request service. setRealPrice asks
 * AdTypeRegistry which network a loaded ad belongs to and passes the ad to that network's price
 * service. Only loadRewardVideo reports unrecognized codes; the other two methods do nothing for
 * them.
 */
package com.meltezo.adsdkgroup.model.cache.bidding;

import android.app.Activity;

import com.meltezo.adsdkgroup.model.cache.bidding.ali.AliBidReqService;
import com.meltezo.adsdkgroup.model.cache.bidding.baidu.BdBidReqService;
import com.meltezo.adsdkgroup.model.cache.bidding.baidu.BdRspService;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.GDTBidReqService;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.GDTRspService;
import com.meltezo.adsdkgroup.model.cache.bidding.ks.KSBidReqService;
import com.meltezo.adsdkgroup.model.cache.bidding.ks.KSRspService;
import com.meltezo.adsdkgroup.model.cache.bidding.oppo.OppoBidReqService;
import com.meltezo.adsdkgroup.model.cache.bidding.sig.SegmbRspService;
import com.meltezo.adsdkgroup.model.cache.bidding.sig.SigBidReqService;
import com.meltezo.adsdkgroup.model.cache.bidding.taku.TakuBidService;
import com.meltezo.adsdkgroup.model.cache.bidding.tanx.TanxBidService;
import com.meltezo.adsdkgroup.model.cache.bidding.tt.TTBidReqService;
import com.meltezo.adsdkgroup.model.cache.bidding.tt.TTRspService;
import com.meltezo.adsdkgroup.model.cache.bidding.vivo.VVBidReqService;
import com.meltezo.adsdkgroup.model.cache.bidding.vivo.VVRspService;
import com.meltezo.adsdkgroup.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adsdkgroup.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adsdkgroup.model.video.CAdFullBaiduReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoAliReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoBaiduReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoGdtReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsFull;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoOppoReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoSigmobReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoTakuReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoTanxReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoVivoReward;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.inter.IBiddingService;

import app.ads.AdTypeRegistry;

import app.debug.AdLog;

import report.FailureReporter;

import j2.AdVideoRewardLoader;

public class BiddingServiceDispatcher implements IBiddingService {
    /**
     * Lazy holder singleton: the JVM initializes InnerHolder, and so builds the instance, only on
     * first access. Class initialization is thread-safe, so no locking is needed.
     */
    public static class InnerHolder {
        private final static BiddingServiceDispatcher instance = new BiddingServiceDispatcher();

        private InnerHolder() {

        }

        public static BiddingServiceDispatcher getInstance2() {
            return InnerHolder.instance;
        }
    }

    /**
     * Public entry point that delegates to the holder, so every caller shares one dispatcher.
     */
    public static BiddingServiceDispatcher getInstance() {
        return InnerHolder.getInstance2();
    }


    /**
     * Private, so the holder's field is the only instance.
     */
    private BiddingServiceDispatcher() {

    }

    /**
     * Compares decimal text, so a prefix of 1083 matches 1083 itself and longer codes such as
     * 10831 or 108312. A null bidAdType goes through String.valueOf(Object), becomes the text
     * "null" and yields false. The catch logs any error and also returns false.
     */
    private boolean isAdTypeStartsWith(Integer bidAdType, @AdType int adType) {
        try {
            String bidAdTypeStr = String.valueOf(bidAdType);
            String adTypeStr = String.valueOf(adType);
            return bidAdTypeStr.startsWith(adTypeStr);
        } catch (Exception e) {
            AdLog.debug("[isAdTypeStartsWith]adSdk bidding error" + e);
        }
        return false;
    }

    /**
     * Creates a fresh loader per request and starts it, so results reach adCallBack through that
     * loader. The unknown-type path is the exception: it fails the callback directly here.
     */
    @Override
    public void loadRewardVideo(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        // Codes above 100000 lose two trailing digits, and codes still above 10000 lose one more.
        // For example, 108312 becomes 1083; 1008012 becomes 10080 and then 1008; 10151 becomes
        // 1015. Codes of 10000 or less pass unchanged.
        int configAdType = config.getAdType();
        int adType;
        // 竞价广告类型截取为基础类型
        if (configAdType > 100000) {
            adType = configAdType / 100;
        } else {
            adType = configAdType;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }
        AdLog.debug("[loadRewardVideo]adSdk **** adType:" + configAdType + ", type:" + adType);
        // Cases 1083, 1084 and 1019 build full-screen loaders with an extra true argument, while
        // the other cases build reward loaders. The KS, Taku, Tanx and 1301 loaders are built
        // without an Activity.
        switch (adType) {
            case 1008:
                new CAdVideoGdtReward(activity, config, adCallBack).loadAd();
                break;
            case 1104:
                new CAdVideoAliReward(activity, config, adCallBack).loadAd();
                break;
            case 1083:
                new CAdDataTTFullScreenVideoInteraction(activity, config, true, adCallBack).loadAd();
                break;
            case 1084:
                new CAdDataGDTFullScreenVideoInteraction(activity, config, true, adCallBack).loadAd();
                break;
            case 1019:
                new CAdVideoKsFull(config, true, adCallBack).loadAd();
                break;
            case 1018:
                new CAdVideoKsReward(config, adCallBack).loadAd();
                break;
            case 1015:
                new CAdVideoTTReward(activity, config, adCallBack).loadAd();
                break;
            case 1099:
                new CAdVideoBaiduReward(activity, config, adCallBack).loadAd();
                break;
            case 1095:
                new CAdVideoVivoReward(activity, config, adCallBack).loadAd();
                break;
            case 1093:
                new CAdVideoOppoReward(activity, config, adCallBack).loadAd();
                break;
            case 1094:
                new CAdVideoSigmobReward(activity, config, adCallBack).loadAd();
                break;
            case 1400:
                new CAdVideoTakuReward(config, adCallBack).loadAd();
                break;
            case 1500:
                new CAdVideoTanxReward(config, adCallBack).loadAd();
                break;
            case 1289:
                new CAdFullBaiduReward(activity, config, adCallBack).loadAd();
                break;
            case 1301:
                new AdVideoRewardLoader(config, adCallBack).loadAd();
                break;
            // An unmatched base type is sent to FailureReporter. When a callback exists, it is
            // also reported through onAdFail with the untrimmed code.
            default:
                FailureReporter.report("[loadRewardVideo]adSdk **** 无法处理 adType:" + configAdType + ", type:" + adType);
                if (adCallBack != null) {
                    adCallBack.onAdFail("adType:" + configAdType + "not found in this method");
                }
                break;
        }
    }

    /**
     * Chooses the network by prefix of bidAdType rather than by trimming, and the fullVideo flag
     * decides which prefix list is tried. No listed prefix is a prefix of another, so branch order
     * does not change the outcome. When nothing matches, the method returns without touching
     * adCallBack.
     */
    @Override
    public void sendVideoReward(boolean fullVideo, Integer bidAdType, BidConfigObj bidConfigObj, long loadTime, Activity activity, AdCallBack<CAdVideoData> adCallBack) {
        // bidConfigObj must be non-null, because this log line reads its position and ad IDs
        // before any branch runs.
        AdLog.debug("[sendVideoReward] adSdk **** isFull:" + fullVideo + ", bidAdType:" + bidAdType + ", posId:" + bidConfigObj.getPosId() + ", adId:" + bidConfigObj.getAdId());
        if (fullVideo) {
            // Full-screen branch: TT, GDT and KS full-screen senders are all called with the flag
            // argument false.
            if (isAdTypeStartsWith(bidAdType, 1083)) {
                TTBidReqService.sendFullVideoReard(bidConfigObj, loadTime, adCallBack, false, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1084)) {
                GDTBidReqService.sendFullVideoReard(bidConfigObj, loadTime, adCallBack, false, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1019)) {
                KSBidReqService.sendFullVideoReard(bidConfigObj, loadTime, adCallBack, false, activity);
            }
        } else {
            if (isAdTypeStartsWith(bidAdType, 1015)) {
                TTBidReqService.sendVideoReard(bidConfigObj, loadTime, adCallBack, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1018)) {
                KSBidReqService.sendVideoReard(bidConfigObj, loadTime, adCallBack, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1095)) {
                VVBidReqService.sendVideoReard(bidConfigObj, loadTime, adCallBack, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1099)) {
                BdBidReqService.sendVideoReard(bidConfigObj, loadTime, adCallBack, activity);
            } else if (isAdTypeStartsWith(bidAdType, 10085)) {
                GDTBidReqService.sendVideoReard(bidConfigObj, loadTime, adCallBack, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1093)) {
                OppoBidReqService.sendVideoReard(bidConfigObj, loadTime, adCallBack, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1104)) {
                AliBidReqService.sendVideoReard(bidConfigObj, loadTime, adCallBack, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1400)) {
                TakuBidService.sendVideoReward(bidConfigObj, loadTime, adCallBack);
            } else if (isAdTypeStartsWith(bidAdType, 1500)) {
                TanxBidService.sendVideoReward(bidConfigObj, loadTime, adCallBack);
            } else if (isAdTypeStartsWith(bidAdType, 1083)) {
                TTBidReqService.sendFullVideoReard(bidConfigObj, loadTime, adCallBack, true, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1084)) {
                GDTBidReqService.sendFullVideoReard(bidConfigObj, loadTime, adCallBack, true, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1019)) {
                KSBidReqService.sendFullVideoReard(bidConfigObj, loadTime, adCallBack, true, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1289)) {
                BdBidReqService.sendFullVideoReard(bidConfigObj, loadTime, adCallBack, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1094)) {
                SigBidReqService.sendSigReard(bidConfigObj, loadTime, adCallBack, activity);
            }
        }
    }

    /**
     * The first AdTypeRegistry predicate that matches wins. The Baidu test receives the ad type as
     * a string, while the others take the data object. GDT covers both its regular and native
     * checks. An ad matching none of them is left untouched.
     */
    @Override
    public void setRealPrice(CAdVideoData cAdVideoData) {
        if (AdTypeRegistry.isTt(cAdVideoData)) {
            TTRspService.setRealPrice(cAdVideoData);
        } else if (AdTypeRegistry.isKs(cAdVideoData)) {
            KSRspService.setRealPrice(cAdVideoData);
        } else if (AdTypeRegistry.isBaidu(String.valueOf(cAdVideoData.getAdType()))) {
            BdRspService.setRealPrice(cAdVideoData);
        } else if (AdTypeRegistry.isGdt(cAdVideoData) || AdTypeRegistry.isGdtNative(cAdVideoData)) {
            GDTRspService.setRealPrice(cAdVideoData);
        } else if (AdTypeRegistry.isVivo(cAdVideoData)) {
            VVRspService.setRealPrice(cAdVideoData);
        } else if (AdTypeRegistry.isOppo(cAdVideoData)) {
            OppoBidReqService.setRealPrice(cAdVideoData);
        } else if (AdTypeRegistry.isAli(cAdVideoData)) {
            AliBidReqService.setRealPrice(cAdVideoData);
        } else if (AdTypeRegistry.isSigmob(cAdVideoData)) {
            SegmbRspService.setRealPrice(cAdVideoData);
        } else if (AdTypeRegistry.isTaku(cAdVideoData)) {
            TakuBidService.setRealPrice(cAdVideoData);
        } else if (AdTypeRegistry.isTanx(cAdVideoData)) {
            TanxBidService.setRealPrice(cAdVideoData);
        }
    }

}
