/*
 * Sends win and loss notices for WindRewardVideoAd bids and logs each one under the segbid_rsp
 * AdData action. segLose acts only when the shown ad's type does not start with "1094". It takes
 * the first "1094" position from gdtBidPos, or from bid configs built out of adCfEcpmVoMap when
 * gdtBidPos is null, creates a new WindRewardVideoAd for it and sends a loss notice priced from
 * the winner. segWin notifies the winning ad's own entity with its original ecpm and the cache's
 * maximum ecpm, both scaled by 100. setRealPrice reads the SDK's ecpm string back into the config
 * after dividing by 100.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.sig;

import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.model.cache.AdCfVo;
import com.meltezo.adsdkgroup.model.cache.bidding.BiddingCacheService;
import com.meltezo.adsdkgroup.model.cache.bidding.DoubleUtil;
import com.meltezo.adsdkgroup.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.sigmob.sdk.base.m_2;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import app.ads.AdSdkManager;
import app.ads.AdnNames;

import app.debug.AdLog;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.GsonHolder;

/**
 * 通知sigmob竞价成功或者失败
 */
public class SegmbRspService {

    /**
     * 竞价失败
     */
    public static void segLose(CAdVideoData bingVideoAd) {

        CAdVideoData biddingAd =  bingVideoAd;

        m_2 rewardVideoAd = null;

        // A null ad ends the call before any logging.
        if( biddingAd == null ){
            return;
        }
        try {
            // The check is on the shown ad: a shown ad with the "1094" prefix is only logged as a
            // win here and gets no loss notice.
            if(!("" + biddingAd.getAdType()).startsWith("1094")){
                AdConfig config = AdConfigData.getInstance().getConfig();

                // A missing config ends the call without a log line.
                if (config == null) {
                    return;
                }
                List<BidConfigObj> sigmob = config.gdtBidPos;
                // When gdtBidPos is null, candidates are built from every adCfEcpmVoMap list,
                // skipping null lists; getEcpm().intValue() truncates, so an ecpm of 3.8 becomes a
                // startEcpm of 3.
                if (sigmob == null) {
                    sigmob = new ArrayList<>();
                    for (List<AdCfVo> adCfVos : config.adCfEcpmVoMap.values()) {
                        if (adCfVos != null) {
                            for (AdCfVo adCf : adCfVos) {
                                if (("" + adCf.getAdType()).startsWith("1094")) {
                                    BidConfigObj bidConfigObj = new BidConfigObj();
                                    bidConfigObj.setPosId(adCf.getPosId());
                                    bidConfigObj.setAdType(adCf.getAdType());
                                    bidConfigObj.setAdId(adCf.getAdId());
                                    bidConfigObj.setStartEcpm(adCf.getEcpm().intValue());
                                    sigmob.add(bidConfigObj);
                                }
                            }
                        }
                    }
                }

                for(BidConfigObj bid : sigmob ){
                    AdLog.info("adSdk SegmbRsp " + bid.getAdType());
                    // A non-null gdtBidPos may hold other types, so entries without the "1094"
                    // prefix are skipped, and the loop stops at the first one that matches.
                    if(bid.getAdType()==null || !(""+bid.getAdType()).startsWith("1094")){
                        continue;
                    }
                    // A null posId throws here, and the catch below logs it.
                    String p = bid.getPosId().trim();
                    UserProperty userProperty =
                            AdSdkManager.getInstance().getUserProperty();
                    Map<String, Object> map = new HashMap<>();
                    map.put("lance","" + userProperty.getUserid());
                    // The user id is passed both as the request's user id and under "lance" in its
                    // options map.
                    WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(p, "" + userProperty.getUserid(), map);
                    rewardVideoAd = new WindRewardVideoAd(windRewardAdRequest);
                    break;
                }

               // rewardVideoAd is still null when no candidate matched, and that case only writes
               // the "无bid配置" log line.
               if( rewardVideoAd != null ){
                   double bidPrice = 0;
                   // The price is coefEcpm divided by CoefTool.getCoef(1094), passed through
                   // DoubleUtil.getDoubleByFour and then scaled by 100; e.g. a coefEcpm of 10 with
                   // a coefficient of 2 gives 5 and then 500. A non-positive coefEcpm leaves the
                   // price at 0, and that zero is still sent.
                   if( biddingAd.getConfig().getCoefEcpm()>0){
                       bidPrice = DoubleUtil.getDoubleByFour(( biddingAd.getConfig().getCoefEcpm()/ CoefTool.getCoef(1094)))*100;
                   }else{
                       AdLog.info("adSdk SegmbRsp 获胜方ecpm 获取失败 " + bidPrice);
                   }

                   Map<String,Object> info = new HashMap<>();
                   info.put("AUCTION_PRICE", bidPrice);
                   info.put("CURRENCY","CNY");
                   // The loss reason is always LOSS_REASON_LOW_PRICE, and ADN_ID is the label
                   // AdnNames gives for the winner's type.
                   info.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                   String adn = AdnNames.getAdnLabel(biddingAd.getAdType());
                   info.put("ADN_ID", adn);
                   rewardVideoAd.sendLossNotificationWithInfo(info);

                   HitProperty.hit("AdData")
                           .put("ad_action","segbid_rsp")
                           .put("ad_page","failSuc")
                           .put("ad_id", biddingAd.getConfig().getAdid())
                           .put("ad_type", biddingAd.getConfig().getAdType())
                           .put("pos_id", biddingAd.getConfig().getPosId())
                           .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                           .put("extend1", "winPrice:" + bidPrice +"|getOriginalEcpm:"+biddingAd.getConfig().getOriginalEcpm()+"|getCoefEcpm:"+biddingAd.getConfig().getCoefEcpm()+"|getCoef:"+biddingAd.getConfig().getCoef())
                           .put("extend2", 1094)
                           .put("extend3", adn)
                           .send();
                   AdLog.info("adSdk sigmob SegmbRsp 竞价失败回传 " + GsonHolder.getGson().toJson(info));
               }else{
                   AdLog.info("adSdk sigmob  SegmbRsp 无bid配置 ");
               }

            }else{
                AdLog.info("adSdk sigmob SegmbRsp sigwin "+ biddingAd.getAdType());
            }
        } catch (Exception e) {
            // Any exception raised during lookup, notification or logging is logged and not passed
            // on.
            AdLog.error("adSdk sigmo los ", e);
        }

    }


    /**
     * 上报sigmb 竞价胜利
     */
    public static void segWin(CAdVideoData bingVideoAd) {

        CAdVideoData biddingAd =  bingVideoAd;
        // A null entity returns here, and no notice or hit is sent.
        m_2 rewardVideoAd = (WindRewardVideoAd) biddingAd.getAdEntity();
        if(rewardVideoAd==null){
            return;
        }

        // The win price uses the original ecpm, not the coefficient-adjusted one; e.g. an
        // originalEcpm of 8.5 gives 850. The highest losing price is BiddingCacheService's max
        // ecpm, scaled the same way.
        double winPrice = biddingAd.getConfig().getOriginalEcpm()*100;
        double maxPrice = BiddingCacheService.getInstance().getMaxEcpm()*100;

        Map<String,Object> info = new HashMap<>();
        info.put("AUCTION_PRICE", winPrice);
        info.put("HIGHEST_LOSS_PRICE", maxPrice);
        info.put("CURRENCY","CNY");
        // Unlike segLose, this method has no try/catch, so exceptions from the notice or the hit
        // reach the caller.
        rewardVideoAd.sendWinNotificationWithInfo(info);
        AdLog.info("adSdk sigmob  SegmbRsp 竞价胜利  " + GsonHolder.getGson().toJson(info));

        HitProperty.hit("AdData")
                .put("ad_action","segbid_rsp")
                .put("ad_page","sucSuc")
                .put("ad_id", biddingAd.getConfig().getAdid())
                .put("ad_type", biddingAd.getConfig().getAdType())
                .put("pos_id", biddingAd.getConfig().getPosId())
                .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                .put("extend1", winPrice)
                .put("extend2", "winPrice:" + winPrice +"getOriginalEcpm:"+biddingAd.getConfig().getOriginalEcpm()+"|getCoefEcpm:"+biddingAd.getConfig().getCoefEcpm()+"|getCoef:"+biddingAd.getConfig().getCoef())
                .send();
    }

    /**
     * 真实的显示价格，
     */
    public static void setRealPrice(CAdVideoData cAdVideoData) {
        // getEcpm returns a string that is parsed as a double, so a non-numeric value throws
        // NumberFormatException to the caller. The division by 100 stores, for example, "850" as
        // an ecpm of 8.5.
        WindRewardVideoAd entity = (WindRewardVideoAd) cAdVideoData.getAdEntity();
        double price = Double.parseDouble(entity.getEcpm());
        cAdVideoData.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price/100));
        AdLog.debug("showSetRealPrice sig","price:" + price+" |price:"+cAdVideoData.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1","sigmo price:" + price+" |price:"+cAdVideoData.getConfig().getCoefEcpm());
    }
}
