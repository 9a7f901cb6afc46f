/*
 * Turns a vivo reward-video bid into the app's ecpm and sends win or loss results back to the vivo
 * ad object. setRealPrice reads the bid price from the ad entity and stores it on the config.
 * vvWin and vvLose cast the stored ad entity, so each needs it to be a UnifiedVivoRewardVideoAd.
 */
package com.meltezo.adv2.model.cache.bidding.vivo;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import app.debug.AdLog;

/**
 * Vivo 竞价：返回价格、竞胜与竞败通知
 */
public class VVRspService {


    public static void setRealPrice(CAdVideoData videoData) {
        //返回获取成功的价格.
        int price = ((UnifiedVivoRewardVideoAd) videoData.getAdEntity()).getPrice();
        // The price is divided by 100.0 before DoubleUtil.getDoubleByFour, so a price of 1234
        // becomes 12.34 before that call.
        videoData.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price / 100.0));
        AdLog.debug("showSetRealPrice vivo", "price:" + price + " |price:" + videoData.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "vivo price:" + price + " |price:" + videoData.getConfig().getCoefEcpm());
    }


    /**
     * 竞胜回调
     */
    public static void vvWin(CAdVideoData videoData) {
        UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd = (UnifiedVivoRewardVideoAd) videoData.getAdEntity();
        unifiedVivoRewardVideoAd.sendWinNotification(0);
    }


    /**
     * 竞败回调
     */
    public static void vvLose(CAdVideoData windData, CAdVideoData nextWind, TTLoseType loseType, String lossWin) {
        UnifiedVivoRewardVideoAd ks = (UnifiedVivoRewardVideoAd) windData.getAdEntity();
        double ecpm = 0;
        if (nextWind != null) {
            // The reported price is the next bidder's coefficient ecpm divided by this ad's
            // coefficient, times 100. For example, 12.0 / 1.2 = 10.0 gives 1000. It stays 0 when
            // there is no next bidder.
            ecpm = DoubleUtil.getDoubleByFour(
                    nextWind.getConfig().getCoefEcpm()
                            / windData.getConfig().getCoef()) * 100;
        }

        // NOTWIN sends reason 1 and TimeOut sends reason 2. Any other loss type sends no
        // notification. intValue drops the fraction.
        if (TTLoseType.NOTWIN.equals(loseType)) {
            ks.sendLossNotification(1, new Double(ecpm).intValue(), 10, "");
        } else if (TTLoseType.TimeOut.equals(loseType)) {
            ks.sendLossNotification(2, new Double(ecpm).intValue(), 10, "");
        }
    }

}
