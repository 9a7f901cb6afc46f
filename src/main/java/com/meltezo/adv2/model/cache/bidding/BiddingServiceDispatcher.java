/*
 * Routes rewarded and full-screen video ad work to per-network classes, chosen by numeric ad type
 * codes, and exposes this through IBiddingService as one holder-based instance. loadRewardVideo
 * reduces the configured ad type to a four-digit code and builds the matching loader, or fails the
 * callback when no code matches. sendVideoReward picks a network by the decimal prefix of the
 * server-chosen ad type and passes it the bid config, ecpm, callback and activity. setRealPrice
 * asks AdVideoUtils which network produced the loaded data and lets that network's class record
 * the real price.
 */
package com.meltezo.adv2.model.cache.bidding;

import android.app.Activity;

import app.AdVideoUtils;

import com.meltezo.adv2.model.cache.bidding.ali.AliBidReqService;
import com.meltezo.adv2.model.cache.bidding.baidu.BdBidReqService;
import com.meltezo.adv2.model.cache.bidding.baidu.BdRspService;
import com.meltezo.adv2.model.cache.bidding.gdt.GDTBidReqService;
import com.meltezo.adv2.model.cache.bidding.gdt.GDTRspService;
import com.meltezo.adv2.model.cache.bidding.ks.KSBidReqService;
import com.meltezo.adv2.model.cache.bidding.ks.KSRspService;
import com.meltezo.adv2.model.cache.bidding.oppo.OppoBidReqService;
import com.meltezo.adv2.model.cache.bidding.sig.SegmbRspService;
import com.meltezo.adv2.model.cache.bidding.sig.SigBidReqService;
import com.meltezo.adv2.model.cache.bidding.taku.TakuBidService;
import com.meltezo.adv2.model.cache.bidding.tanx.TanxBidService;
import com.meltezo.adv2.model.cache.bidding.tt.TTBidReqService;
import com.meltezo.adv2.model.cache.bidding.tt.TTRspService;
import com.meltezo.adv2.model.cache.bidding.vivo.VVBidReqService;
import com.meltezo.adv2.model.cache.bidding.vivo.VVRspService;
import com.meltezo.adv2.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdFullBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoAliReward;
import com.meltezo.adv2.model.video.CAdVideoBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoGdtReward;
import com.meltezo.adv2.model.video.CAdVideoKsFull;
import com.meltezo.adv2.model.video.CAdVideoKsReward;
import com.meltezo.adv2.model.video.CAdVideoOppoReward;
import com.meltezo.adv2.model.video.CAdVideoSigmobReward;
import com.meltezo.adv2.model.video.CAdVideoTTReward;
import com.meltezo.adv2.model.video.CAdVideoTakuReward;
import com.meltezo.adv2.model.video.CAdVideoTanxReward;
import com.meltezo.adv2.model.video.CAdVideoVivoReward;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.inter.IBiddingService;

import app.debug.AdLog;

import j2.AdVideoRewardLoader;

import report.FailureReporter;

/**
 * sdk对外服务的接口实现类
 */

public class BiddingServiceDispatcher implements IBiddingService {

    /**
     * Holds the single dispatcher. The JVM initializes this class when getHolderInstance is first
     * called, so the dispatcher is created lazily and only once.
     */
    public static class InnerHolder {
        //单例模式
        private static final BiddingServiceDispatcher instance = new BiddingServiceDispatcher();

        private InnerHolder() {}

        public static BiddingServiceDispatcher getHolderInstance() {
            return instance;
        }
    }

    /**
     * Every call returns the same dispatcher object.
     */
    public static BiddingServiceDispatcher getInstance() {
        return InnerHolder.getHolderInstance();
    }

    /**
     * Private, so getInstance is the only way to get a dispatcher from outside this class.
     */
    private BiddingServiceDispatcher() {

    }


    /**
     * Compares decimal strings, so 108301 and 1083 both match the type 1083. A null adType becomes
     * the text "null" and gives false.
     */
    private boolean isAdTypeStartsWith(Integer adType, @AdType int type) {
        try {
            return String.valueOf(adType).startsWith(String.valueOf(type));
        } catch (Exception e) {
            // This only logs, so callers get false, the same result as a prefix that does not
            // match.
            AdLog.log("[isAdTypeStartsWith]adSdk bidding error" + e);
        }
        return false;
    }


    /**
     * config.getAdType() is read again for the log and the failure text, and the reduced value
     * only selects the case.
     */
    @Override
    public void loadRewardVideo(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> callBack) {
        // adType 大于100000 则除以100，结果大于10000 再除以10
        int adType;
        // For example, 1015012 is over 100000 and becomes 10150, which is over 10000 and becomes
        // 1015. The value 101501 becomes 1015 in one step. Exactly 100000 skips this step, becomes
        // 10000 and falls to the default branch.
        if (config.getAdType() > 100000) adType = config.getAdType() / 100;
        else adType = config.getAdType();
        if (adType > 10000) adType = adType / 10;
        AdLog.log("[loadRewardVideo]adSdk **** adType:" + config.getAdType() + ", type:" + adType);
        // Each case builds a new loader and calls loadAd at once, passing the callback so that
        // loader can report its result.
        switch (adType) {
            case 1015:// 穿山甲激励视频
                new CAdVideoTTReward(activity, config, callBack).loadAd();
                break;
            case 1099: // 百度激励视频
                new CAdVideoBaiduReward(activity, config, callBack).loadAd();
                break;
            case 1008:  // 优量汇激励视频
                new CAdVideoGdtReward(activity, config, callBack).loadAd();
                break;
            case 1018:// 快手激励视频
                // The Kuaishou, Tanx, Taku and 1301 loaders are built without the activity.
                new CAdVideoKsReward(config, callBack).loadAd();
                break;
            case 1289:// 全屏幕激励百度视频
                new CAdFullBaiduReward(activity, config, callBack).loadAd();
                break;
            case 1084:// 全屏幕激励优量汇视频
                // The full-screen loaders for 1084, 1083 and 1019 take an extra true flag that the
                // plain reward loaders do not take.
                new CAdDataGDTFullScreenVideoInteraction(activity, config, true, callBack).loadAd();
                break;
            case 1083:// 全屏幕激励穿山甲视频
                new CAdDataTTFullScreenVideoInteraction(activity, config, true, callBack).loadAd();
                break;
            case 1019:// 全屏幕激励快手视频
                new CAdVideoKsFull(config, true, callBack).loadAd();
                break;

            case 1500:// 淘宝-阿里妈妈激励视频
                new CAdVideoTanxReward(config, callBack).loadAd();
                break;

            case 1095:// vivo激励视频
                new CAdVideoVivoReward(activity, config, callBack).loadAd();
                break;
            case 1093:// 欧珀激励视频
                new CAdVideoOppoReward(activity, config, callBack).loadAd();
                break;
            case 1104:// 阿里激励视频
                new CAdVideoAliReward(activity, config, callBack).loadAd();
                break;
            case 1094:// segmob激励视频
                new CAdVideoSigmobReward(activity, config, callBack).loadAd();
                break;

            case 1301:
                // Code 1301 uses the AdVideoRewardLoader class, which takes only the config and
                // the callback.
                new AdVideoRewardLoader(config, callBack).loadAd();
                break;
            case 1400:// 塔酷
                new CAdVideoTakuReward(config, callBack).loadAd();
                break;
            default:
                // Any code not listed, including reduced results such as 10000, shows a toast. It
                // also reports failure through the callback when there is one, so with a null
                // callback the failure is only toasted.
                FailureReporter.makeToast("[loadRewardVideo]adSdk **** 无法处理 adType:" + config.getAdType() + ", type:" + adType);
                if (callBack != null)
                    callBack.onAdFail("adType:" + config.getAdType() + "not found in this method");
                break;
        }
    }


    /**
     * adx服务端接口竞价成功后,调用媒体接口通知媒体竞价成功
     *
     * @param isFull      是否全屏视频
     * @param bidAdType   服务端返回的媒体类型
     * @param bidConfig   竞价配置
     * @param ecpm        adx后台返回的ecpm
     * @param activity    当次需要激励对应的activity
     * @param videoLoader 激励视频回调
     */
    @Override
    public void sendVideoReward(boolean isFull, Integer bidAdType, BidConfigObj bidConfig, long ecpm, Activity activity, AdCallBack<CAdVideoData> videoLoader) {

        // bidConfig is dereferenced here for logging, so it must not be null.
        AdLog.log("[sendVideoReward] adSdk **** isFull:" + isFull + ", bidAdType:" + bidAdType + ", posId:" + bidConfig.getPosId() + ", adId:" + bidConfig.getAdId());

        // When isFull is set, only the prefixes 1083, 1084 and 1019 are handled, each passing
        // false. Otherwise the plain reward prefixes are tried first, where GDT needs the five
        // digits 10085 (for example 100851). After them, the same three full-screen prefixes are
        // tried with true, plus 1289 and 1094. Taku and Tanx are called without the activity. The
        // first matching prefix wins, and a type that matches none returns without calling
        // videoLoader, so the caller gets no callback.
        if (isFull) {
            // 全屏激励
            if (isAdTypeStartsWith(bidAdType, 1083)) {
                // 穿山甲
                TTBidReqService.sendFullVideoReard(bidConfig, ecpm, videoLoader, false, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1084)) {
                // 广点通
                GDTBidReqService.sendFullVideoReard(bidConfig, ecpm, videoLoader, false, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1019)) {
                // 快手
                KSBidReqService.sendFullVideoReard(bidConfig, ecpm, videoLoader, false, activity);
            }
        } else {
            // 普通激励

            if (isAdTypeStartsWith(bidAdType, 1015)) {
                // 穿山甲
                TTBidReqService.sendVideoReard(bidConfig, ecpm, videoLoader, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1018)) {
                // 快手
                KSBidReqService.sendVideoReard(bidConfig, ecpm, videoLoader, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1095)) {
                // vivo
                VVBidReqService.sendVideoReard(bidConfig, ecpm, videoLoader, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1099)) {
                // 百度
                BdBidReqService.sendVideoReard(bidConfig, ecpm, videoLoader, activity);
            } else if (isAdTypeStartsWith(bidAdType, 10085)) {
                // 优量汇
                GDTBidReqService.sendVideoReard(bidConfig, ecpm, videoLoader, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1093)) {
                // oppo
                OppoBidReqService.sendVideoReard(bidConfig, ecpm, videoLoader, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1104)) {
                // 阿里
                AliBidReqService.sendVideoReard(bidConfig, ecpm, videoLoader, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1400)) {
                // 塔酷
                TakuBidService.sendVideoReward(bidConfig, ecpm, videoLoader);
            } else if (isAdTypeStartsWith(bidAdType, 1500)) {
                // tanx
                TanxBidService.sendVideoReward(bidConfig, ecpm, videoLoader);
            }
            // 全屏激励
            else if (isAdTypeStartsWith(bidAdType, 1083)) {
                // 穿山甲
                TTBidReqService.sendFullVideoReard(bidConfig, ecpm, videoLoader, true, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1084)) {
                // 广点通
                GDTBidReqService.sendFullVideoReard(bidConfig, ecpm, videoLoader, true, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1019)) {
                // 快手
                KSBidReqService.sendFullVideoReard(bidConfig, ecpm, videoLoader, true, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1289)) {
                // 百度全屏视频
                BdBidReqService.sendFullVideoReard(bidConfig, ecpm, videoLoader, activity);
            } else if (isAdTypeStartsWith(bidAdType, 1094)) {
                // sigmob
                SigBidReqService.sendSigReard(bidConfig, ecpm, videoLoader, activity);
            }
        }

    }

    /**
     * 设置各个渠道的真实的竞价
     */
    @Override
    public void setRealPrice(CAdVideoData adVideoData) {

        // The checks run in this order and only the first match sets a price; data that matches
        // none is left unchanged. Baidu is recognized from the string form of getAdType. For oppo
        // and ali, the request-side service classes set the price.
        if (AdVideoUtils.isTtData(adVideoData)) {
            //穿山甲
            TTRspService.setRealPrice(adVideoData);
        } else if (AdVideoUtils.isKsData(adVideoData)) {
            //快手
            KSRspService.setRealPrice(adVideoData);
        } else if (AdVideoUtils.isBaiduType(String.valueOf(adVideoData.getAdType()))) {
            // 百度
            BdRspService.setRealPrice(adVideoData);
        } else if (AdVideoUtils.hasGdtBidAdm(adVideoData)) {
            // 优量汇
            GDTRspService.setRealPrice(adVideoData);
        } else if (AdVideoUtils.isVvData(adVideoData)) {
            // vivo
            VVRspService.setRealPrice(adVideoData);
        } else if (AdVideoUtils.isOpData(adVideoData)) {
            // oppo
            OppoBidReqService.setRealPrice(adVideoData);
        } else if (AdVideoUtils.isAliData(adVideoData)) {
            // 阿里
            AliBidReqService.setRealPrice(adVideoData);
        } else if (AdVideoUtils.isType1094Data(adVideoData)) {
            // sigmob
            SegmbRspService.setRealPrice(adVideoData);
        } else if (AdVideoUtils.isTakuData(adVideoData)) {
            // 塔酷
            TakuBidService.setRealPrice(adVideoData);
        } else if (AdVideoUtils.isType1500Data(adVideoData)) {
            // tanx
            TanxBidService.setRealPrice(adVideoData);
        }
    }

}
