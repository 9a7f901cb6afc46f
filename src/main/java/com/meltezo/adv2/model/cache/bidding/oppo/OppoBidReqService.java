/*
 * Handles bidding for RewardVideoAd entities. sendVideoReard starts a load, opWin and opLost
 * report the auction result to the loaded ad, and setRealPrice copies the ad's reported ecpm into
 * the config. Prices go to the SDK as integers of ecpm times 100 and come back divided by 100.0,
 * so the two scales match.
 */
package com.meltezo.adv2.model.cache.bidding.oppo;

import app.AdChannelMapper;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.video.CAdVideoOppoReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;

import app.debug.AdLog;


public class OppoBidReqService {

    public static void opLost(CAdVideoData win, @NonNull CAdVideoData failed, boolean is, String failReason) {
        if (win.getAdEntity() instanceof RewardVideoAd) {
            RewardVideoAd realRewardAd = (RewardVideoAd) win.getAdEntity();
            String adLabel = AdChannelMapper.getChannelName(failed.getAdType());
            // Uses the same conversion as KSRspService.ksLost: the losing coefficient ecpm over
            // the winner's coefficient, times 100, truncated; for example, 9.0 / 1.5 = 6.0 gives
            // 600.
            int rankLossEcpm = (int) (DoubleUtil.getDoubleByFour(failed.getConfig().getCoefEcpm() / win.getConfig().getCoef()) * 100.0);
            String reason = "|203|竞价失败| " + failed.getAdType() + rankLossEcpm + "|" + adLabel;
            realRewardAd.notifyRankLoss(1, reason, rankLossEcpm);
        }
    }

    /**
     * 竞价胜利通知渠道
     *
     * @param budgainAd 生效的广告
     */
    public static void opWin(CAdVideoData budgainAd) {
        if (budgainAd.getAdEntity() instanceof RewardVideoAd) {
            RewardVideoAd realRewardAd = (RewardVideoAd) budgainAd.getAdEntity();
            // An original ecpm of 8.5 becomes 850, and the same value is set as the bid and sent
            // with the win notice.
            int realPrice = new Double(budgainAd.getConfig().getOriginalEcpm() * 100.0).intValue();
            realRewardAd.setBidECPM(realPrice);
            realRewardAd.notifyRankWin(realPrice);
            AdLog.info("adSdk oppo bidding竞胜" + " bidEcpm hid:" + budgainAd.getConfig().getHid() + "  " + realPrice + "@rankWinEcpm" + realPrice);
        }
    }

    public static void sendVideoReard(final BidConfigObj bidConfigObj, long requestTime, final AdCallBack callBack, Activity activity) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("gdbidding")
                .build();
        config.setAdExt(new AdEntity.AdExt());
        config.setPosId(bidConfigObj.getPosId());
        config.setAdid(bidConfigObj.getAdId());
        // Unlike the fixed types in KSBidReqService, the ad type and bid adm here come from the
        // bid config.
        config.setAdType(bidConfigObj.getAdType());
        config.setBidAdm(bidConfigObj.getAdType() + "");
        new CAdVideoOppoReward(activity, config, callBack).loadAd();
    }

    public static void setRealPrice(CAdVideoData budgainAd) {
        // The entity must be a RewardVideoAd, because this method casts it without the instanceof
        // check that opWin and opLost use.
        RewardVideoAd realRewardAd = (RewardVideoAd) budgainAd.getAdEntity();
        int ecpm = realRewardAd.getECPM();
        double price = ecpm / 100.0;
        budgainAd.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price));
        AdLog.debug("showSetRealPrice oppo", "price:" + ecpm + " |ecpm:" + budgainAd.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "oppo price:" + ecpm + " |price:" + budgainAd.getConfig().getCoefEcpm());
    }

}
