/*
 * Reports bidding outcomes for a rewarded-video ad whose entity is a RewardedVideoAd, and starts
 * loads of such ads. aliWin and aliLost send a win or loss notice to that entity. sendVideoReard
 * builds a request config from a bid item and starts a CAdVideoAliReward load. setRealPrice copies
 * the SDK's price back into the ad's config as eCPM. Prices go to the SDK as eCPM times 100 and
 * come back from it divided by 100.
 */
package com.meltezo.adv2.model.cache.bidding.ali;

import app.AdChannelMapper;
import app.debug.AdLog;

import android.app.Activity;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.video.CAdVideoAliReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.elravo.api.BiddingInfo;
import com.elravo.api.BiddingInfoList;
import com.elravo.api.RewardedVideoAd;


public class AliBidReqService {

    /**
     * Tells sendObj's ad that it lost and names vo as the winner. Nothing is sent when sendObj's
     * entity is not a RewardedVideoAd, but priceNum is computed before that check.
     */
    public static void aliLost(CAdVideoData sendObj, CAdVideoData vo, boolean isRank, String hullBidType) {
        // The winner's coefficient eCPM is divided by sendObj's coefficient, passed through
        // getDoubleByFour, then scaled by 100 and rounded to int. For example 12.0 / 1.2 gives
        // 10, which is sent as 1000.
        int priceNum = (int) Math.round(DoubleUtil.getDoubleByFour(vo.getConfig().getCoefEcpm() / sendObj.getConfig().getCoef()) * 100);
        if (sendObj.getAdEntity() instanceof RewardedVideoAd) {
            RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) sendObj.getAdEntity();
            // The single entry describes the winner vo: its channel name, its ad id as text, the
            // scaled price and its placement id.
            BiddingInfo bid = BiddingInfo.newBuilder()
                    .setAdnName(AdChannelMapper.getChannelName(vo.getAdType()))
                    .setAdId(vo.getConfig().getAdid() + "")
                    .setPrice(priceNum)
                    .setPlacementId(vo.getConfig().getPosId())
                    .setResult("1")//胜利
                    .build();
            BiddingInfoList bidList = BiddingInfoList.newBuilder()
                    .add(bid)
                    .build();
            // The same priceNum goes both as a direct argument and inside the list entry.
            rewardedVideoAd.sendNotification(false, priceNum, 1, bidList);
        }
    }

    /**
     * Sends the win notice with sendObj's original eCPM, not the coefficient-adjusted one,
     * rounded after scaling by 100. For example 8.5 is sent as 850.
     */
    public static void aliWin(CAdVideoData sendObj) {
        if (sendObj.getAdEntity() instanceof RewardedVideoAd) {
            RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) sendObj.getAdEntity();
            int priceNum = (int) Math.round(sendObj.getConfig().getOriginalEcpm() * 100);
            rewardedVideoAd.sendWinNotification(priceNum);
            AdLog.info("adSdk ali bidding竞胜 bidEcpm hid:" + sendObj.getConfig().getHid() + "  " + priceNum + "@rankWinEcpm" + priceNum);
        }
    }

    /**
     * Copies posId, adId and adType from the bid item into a fresh config on page "gdbidding". The
     * ad type is also stored as the bidAdm text, so type 1234 gives "1234". Load results reach the
     * caller only through callback.
     */
    public static void sendVideoReard(BidConfigObj item, long timeStart, AdCallBack callback, Activity context) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("gdbidding")
                .build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        config.setAdExt(adExt);
        config.setPosId(item.getPosId());
        config.setAdid(item.getAdId());
        config.setAdType(item.getAdType());
        config.setBidAdm(item.getAdType() + "");
        new CAdVideoAliReward(context, config, callback).loadAd();
    }

    /**
     * The cast is unchecked, so sendObj's entity must be a RewardedVideoAd or a ClassCastException
     * is thrown.
     */
    public static void setRealPrice(CAdVideoData sendObj) {
        RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) sendObj.getAdEntity();
        double priceNum = rewardedVideoAd.getPrice();
        // The SDK price is divided by 100 before it is stored, which reverses the times-100 scale
        // used in the notices, so 850 becomes 8.5. The log lines then show the coefficient eCPM
        // read after this update.
        sendObj.getConfig().setEcpm(DoubleUtil.getDoubleByFour(priceNum / 100));
        AdLog.debug("showSetRealPrice ali", "price:" + priceNum + " |price:" + sendObj.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "ali price:" + priceNum + " |price:" + sendObj.getConfig().getCoefEcpm());
    }

}
