/*
 * Reports auction outcomes back to GDT ad objects held inside a CAdVideoData. Each method acts
 * only when the entity is a RewardVideoAD or an UnifiedInterstitialAD and does nothing for any
 * other type. Prices go to the SDK as integers equal to the config's eCPM times 100. setRealPrice
 * reverses that scaling, storing the SDK's reported eCPM back into the config.
 */
package com.meltezo.adv2.model.cache.bidding.gdt;

import androidx.annotation.Nullable;

import app.debug.AdLog;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;


public class GDTRspService {

    /**
     * The price is the original eCPM times 100, truncated through Float; for example 12.345 gives
     * 1234.5 and is sent as 1234.
     */
    public static void gdtWin(CAdVideoData data) {
        if (data.getAdEntity() instanceof RewardVideoAD) {
            ((RewardVideoAD) data.getAdEntity()).sendWinNotification(new Float(data.getConfig().getOriginalEcpm() * 100.0).intValue());
        }else  if ((data.getAdEntity() instanceof UnifiedInterstitialAD)) {
            ((UnifiedInterstitialAD) data.getAdEntity()).sendWinNotification(new Float(data.getConfig().getOriginalEcpm() * 100.0).intValue());
        }
    }

    public static void gdtLose(CAdVideoData loseData, CAdVideoData winData, GdtLoseType loseReason,Integer winPrice,boolean isCool,String reaid) {
        String winType = "" + winPrice;
        // The winner value is checked as text: any value whose digits begin with 1008 or 1057
        // yields "1", and anything else, a null winPrice ("null") included, yields "2"; for
        // example 10571 gives "1".
        String soucec_2 = winType.startsWith("1008") || winType.startsWith("1057") ? "1" : "2";
        // When isCool is set, the caller's reason is replaced by ERROR before anything is sent.
        if (isCool) {
            loseReason = GdtLoseType.ERROR;
        }
        // The loser's coefficient divides the winner's coefficient-adjusted eCPM,
        // DoubleUtil.getDoubleByFour processes the result, and it is then scaled by 100; for
        // example a coefEcpm of 30 and a coef of 1.5 give 20, sent as 2000.
        double realPrice = DoubleUtil.getDoubleByFour(winData.getConfig().getCoefEcpm()
                /loseData.getConfig().getCoef()) * 100.0;
        if (loseData.getAdEntity() instanceof RewardVideoAD) {
            ((RewardVideoAD) loseData.getAdEntity()).sendLossNotification(new Double(realPrice).intValue(), loseReason.getDesc(), soucec_2);
        }else  if ((loseData.getAdEntity() instanceof UnifiedInterstitialAD)) {
            ((UnifiedInterstitialAD) loseData.getAdEntity()).sendLossNotification(new Double(realPrice).intValue(), loseReason.getDesc(), soucec_2);
        }
        // The log pairs the loser's own adjusted eCPM times 100 with the computed winner price.
        AdLog.log("adSdk bidding failed " + loseData.getConfig().getCoefEcpm() * 100.0 + " 胜方为：" + realPrice);
    }

    /**
     * Tolerates a null data or a null entity, and otherwise sends a fixed loss: price 0, reason
     * code 10001 and "1" as the winner source.
     */
    public static void sendLoss(@Nullable  CAdVideoData data){
        if (data != null && data.getAdEntity()!= null) {
            if (data.getAdEntity() instanceof RewardVideoAD) {
                ((RewardVideoAD) data.getAdEntity()).sendLossNotification(0, 10001, "1");
            } else if ((data.getAdEntity() instanceof UnifiedInterstitialAD)) {
                ((UnifiedInterstitialAD) data.getAdEntity()).sendLossNotification(0, 10001, "1");
            }
        }
    }

    /**
     * An entity of any other type leaves realPrice at 0, so the config's eCPM is then set to 0.
     */
    public static void setRealPrice(CAdVideoData loseData) {
        int realPrice = 0;
        if (loseData.getAdEntity() instanceof RewardVideoAD) {
            realPrice = ((RewardVideoAD)loseData.getAdEntity()).getECPM();
        }else  if ((loseData.getAdEntity() instanceof UnifiedInterstitialAD)) {
            realPrice = ((UnifiedInterstitialAD)loseData.getAdEntity()).getECPM();
        }
        // Dividing by 100d keeps the fraction; for example an SDK eCPM of 1550 is stored as 15.5,
        // not 15.
        loseData.getConfig().setEcpm(DoubleUtil.getDoubleByFour(realPrice / 100d));
        AdLog.debug("showSetRealPrice gdt","price:"+realPrice+" |price:"+loseData.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "gdt price:" + realPrice+" |price:"+loseData.getConfig().getCoefEcpm());
    }
}
