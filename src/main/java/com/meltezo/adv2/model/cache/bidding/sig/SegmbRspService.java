/*
 * Reports Sigmob bidding results to the Sigmob SDK and copies Sigmob's reported price into the
 * ad's config. segLose sends a loss notice when another network wins. It makes a reward-video
 * object from the first bid position whose ad type starts with "1094", building those positions
 * from the ecpm config when none are configured, and sends it the winner's price times 100. segWin
 * sends the win notice on the loaded Sigmob ad itself. setRealPrice stores that ad's reported ecpm
 * divided by 100.
 */
package com.meltezo.adv2.model.cache.bidding.sig;

import app.AdChannelMapper;
import app.AdSdkManager;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCfVo;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import app.debug.AdLog;


import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.GsonHolder;

public class SegmbRspService {

    /**
     * Returns without sending anything on a null ad, a Sigmob winner or a missing config; any
     * exception is logged rather than thrown.
     */
    public static void segLose(CAdVideoData ad) {
        if (ad == null) {
            return;
        }
        try {

            // The winner is itself a Sigmob ad, so no loss notice goes to Sigmob.
            if ((ad.getAdType() + "").startsWith("1094")) {
                AdLog.info("adSdk sigmob SegmbRsp sigwin " + ad.getAdType());
                return;
            }
            AdConfig adConfig = AdConfigData.getInstance().getConfig();
            if (adConfig == null) {
                return;
            }
            List<BidConfigObj> bidPos = adConfig.gdtBidPos;


            WindRewardVideoAd windRewardVideoAd = null;

            // without bid positions, build them from the sigmob entries of the ecpm config
            if (bidPos == null) {
                // The built list exists only for this call and is never stored back into the
                // config; intValue truncates the ecpm, so 3.7 becomes a start ecpm of 3.
                bidPos = new ArrayList<>();
                Collection<List<AdCfVo>> adCfVoList = adConfig.adCfEcpmVoMap.values();
                for (List<AdCfVo> adCfVos : adCfVoList) {
                    if (adCfVos != null) {
                        for (AdCfVo adCfVo : adCfVos) {
                            if ((adCfVo.getAdType() + "").startsWith("1094")) {
                                BidConfigObj bidConfigObj = new BidConfigObj();
                                bidConfigObj.setPosId(adCfVo.getPosId());
                                bidConfigObj.setAdType(adCfVo.getAdType());
                                bidConfigObj.setAdId(adCfVo.getAdId());
                                bidConfigObj.setStartEcpm(adCfVo.getEcpm().intValue());
                                bidPos.add(bidConfigObj);
                            }
                        }
                    }
                }
            }


            // Only the first Sigmob position is used. The ad object is never loaded and only
            // carries the loss notice, its request keyed by the trimmed pos id and the user id,
            // which is also sent under "lance".
            for (BidConfigObj config : bidPos) {
                AdLog.info("adSdk SegmbRsp " + config.getAdType());
                if (config.getAdType() != null && (config.getAdType() + "").startsWith("1094")) {
                    UserProperty hitProperty = AdSdkManager.getInstance().getUserProperty();
                    Map options = new HashMap();
                    options.put("lance", hitProperty.getUserid() + "");
                    windRewardVideoAd = new WindRewardVideoAd(new WindRewardAdRequest(config.getPosId().trim(), hitProperty.getUserid() + "", options));
                    break;
                }
            }

            if (windRewardVideoAd != null) {
                Double singleFri = 0d;

                // Undoes the winner's coefficient with Sigmob's own (CoefTool.getCoef(1094))
                // before scaling, so a coefficient ecpm of 12 with a coefficient of 1.2 gives 10,
                // reported as 1000. With no positive ecpm the price stays 0 and is still sent.
                if (ad.getConfig().getCoefEcpm() > 0) {
                    Double sec = ad.getConfig().getCoefEcpm() / CoefTool.getCoef(1094);
                    singleFri = 100 * DoubleUtil.getDoubleByFour(sec);

                } else {
                    AdLog.info("adSdk SegmbRsp 获胜方ecpm 获取失败 " + singleFri);
                }
                Map price = new HashMap();
                price.put("AUCTION_PRICE", singleFri);
                price.put("CURRENCY", "CNY");
                price.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                // ADN_ID identifies the winning network, mapped from the winner's ad type.
                price.put("ADN_ID", AdChannelMapper.getPriorityCode(ad.getAdType()));
                windRewardVideoAd.sendLossNotificationWithInfo(price);
                AdLog.info("adSdk sigmob SegmbRsp 竞价失败回传 " + GsonHolder.toJson(price));
            } else {
                AdLog.info("adSdk sigmob  SegmbRsp 无bid配置 ");
            }
        } catch (Exception e) {
            AdLog.error("adSdk sigmo los ", e);
        }
    }

    /**
     * Sends the win notice on the Sigmob ad held by the winner. The auction price is its original
     * ecpm times 100, and the highest loss price is the bidding cache's maximum ecpm times 100, so
     * 8.5 and 6.2 are sent as 850 and 620.
     */
    public static void segWin(CAdVideoData ad) {

        WindRewardVideoAd windRewardVideoAd = (WindRewardVideoAd) ad.getAdEntity();
        if (windRewardVideoAd == null) {
            return;
        }
        Double singleFri = ad.getConfig().getOriginalEcpm();
        Double sec = BiddingCacheService.getInstance().getMaxEcpm();
        Map price = new HashMap();
        price.put("AUCTION_PRICE", singleFri * 100);
        price.put("HIGHEST_LOSS_PRICE", sec * 100);
        price.put("CURRENCY", "CNY");
        windRewardVideoAd.sendWinNotificationWithInfo(price);
        AdLog.info("adSdk sigmob  SegmbRsp 竞价胜利  " + GsonHolder.toJson(price));
    }


    public static void setRealPrice(CAdVideoData ad) {
        WindRewardVideoAd ttRewardVideoAd = (WindRewardVideoAd) ad.getAdEntity();
        String ecpm = ttRewardVideoAd.getEcpm();
        // The SDK gives the price as a string, so "1234" is stored as 12.34 after dividing by 100
        // and passing through getDoubleByFour.
        double price = Double.parseDouble(ecpm);

        // 动态修改价格 单位元
        ad.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price / 100));
        AdLog.debug("showSetRealPrice sig", "price:" + price + " |price:" + ad.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "sigmo price:" + price + " |price:" + ad.getConfig().getCoefEcpm());
    }
}
