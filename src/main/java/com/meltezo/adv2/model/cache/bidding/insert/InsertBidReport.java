/*
 * Sends interstitial bidding outcomes to the TT (TTNativeExpressAd), KS (KsInterstitialAd) and GDT
 * (UnifiedInterstitialAD) SDK objects held in a CAdData, then calls the private sendSucPoi or
 * sendHitLost hook, both with empty bodies. Win methods report the config's original eCPM times
 * 100. Loss methods derive a price from the winner's coefficient-adjusted eCPM. The TT and KS loss
 * prices divide it by the loser's coefficient, while GDT and BD do not. The BD methods touch no
 * SDK object.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import app.AdChannelMapper;
import app.AdVideoUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.cache.bidding.gdt.GdtLoseType;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class InsertBidReport {
    /**
     * TT's win takes the scaled eCPM as a double without truncation, unlike the KS and GDT wins,
     * which cast to int.
     */
    public static void ttWin(CAdData loseData) {
        if (loseData.getAdEntity() instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) loseData.getAdEntity()).win(loseData.getConfig().getOriginalEcpm() * 100);
        }
        sendSucPoi(loseData);
    }

    /**
     * The cast truncates; for example an eCPM of 8.888 gives 888.8 and is sent as 888.
     */
    public static void ksWin(CAdData loseData) {
        if (loseData.getAdEntity() instanceof KsInterstitialAd) {
            ((KsInterstitialAd) loseData.getAdEntity()).setBidEcpm((int) (loseData.getConfig().getOriginalEcpm() * 100));
        }
        sendSucPoi(loseData);
    }

    public static void gdtWin(CAdData data) {
        if (data.getAdEntity() instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) data.getAdEntity()).sendWinNotification(
                    (int) (data.getConfig().getOriginalEcpm() * 100)
            );
        }
        sendSucPoi(data);
    }

    public static void bdWin(CAdData data) {
        sendSucPoi(data);
    }

    private static void sendSucPoi(CAdData data) {
    }

    public static void ttLost(CAdData loseData, CAdData winData, TTLoseType is, Integer win) {
        double realPrice = 0;
        // With a null winData the price stays 0 instead of failing.
        if (winData != null) {
            realPrice = DoubleUtil.getDoubleByFour(winData.getConfig().getCoefEcpm()
                    / loseData.getConfig().getCoef()) * 100;
        }
        // The winner code is tested against the TT, KS and loose GDT checks in that order, and the
        // first match sets the label. An unmatched code, or a null win ("null"), leaves the label
        // empty.
        String soucec_2 = "";
        String str = win + "";
        if (AdVideoUtils.isTtType(str)) {
            soucec_2 = "csj";
        } else if (AdVideoUtils.isKsType(str)) {
            soucec_2 = "ks";
        } else if (AdVideoUtils.isLooseGdtType(str)) {
            soucec_2 = "ylh";
        }
        if (loseData.getAdEntity() instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) loseData.getAdEntity()).loss(realPrice, is.getDesc(), soucec_2);
        }
        sendHitLost(loseData, winData, realPrice, soucec_2, is.getDesc());
    }

    public static void gdtLost(CAdData loseData, CAdData winData, GdtLoseType loseReason, Integer winPrice, boolean isCool, String reaid) {
        // The winner gets "1" when its code passes the loose GDT check and "2" otherwise; isCool
        // then forces the ERROR reason.
        String soucec_2 = AdVideoUtils.isLooseGdtType(winPrice + "") ? "1" : "2";
        if (isCool) {
            loseReason = GdtLoseType.ERROR;
        }
        // The loser's coefficient plays no part here; for example a winner coefEcpm of 12.5 is
        // sent as 1250.
        double realPrice = DoubleUtil.getDoubleByFour(winData.getConfig().getCoefEcpm());
        int pr = (int) (realPrice * 100);
        if (loseData.getAdEntity() instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) loseData.getAdEntity()).sendLossNotification(pr, loseReason.getDesc(), soucec_2);
        }
        // The integer price is passed on, but no source label or reason text.
        sendHitLost(loseData, winData, pr, "", "");
    }

    public static void ksLost(CAdData loseData, CAdData winData) {
        // 当前最高优先级ADN 竞价赢得的ECPM（单位：分）
        AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
        // Uses the same formula as ttLost, then truncates; for example 30 divided by 1.5 gives 20
        // and is sent as 2000.
        int winEcpm = (int) (DoubleUtil.getDoubleByFour(winData.getConfig().getCoefEcpm() / loseData.getConfig().getCoef()) * 100);
        adExposureFailedReason.winEcpm = winEcpm;
        // 最高优先级 ADN名称
        adExposureFailedReason.adnName = AdChannelMapper.getChannelLabel(winData.getAdType());
        // The adn type stays 2 unless the winner's ad type passes the KS check, which switches it
        // to 1.
        adExposureFailedReason.adnType = 2;//外部竞价adn
        if (AdVideoUtils.isKsType(winData.getAdType() + "")) {
            adExposureFailedReason.adnType = 1;//快手adn
        }
        // The failure is reported with code 2 and the filled-in winner details.
        if (loseData.getAdEntity() instanceof KsInterstitialAd) {
            ((KsInterstitialAd) loseData.getAdEntity()).reportAdExposureFailed(2, adExposureFailedReason);
        }
        sendHitLost(loseData, winData, winEcpm, "", "");
    }

    private static void sendHitLost(CAdData data, CAdData winData, double realPrice, String ado, String code) {

    }

    public static void bdLost(CAdData loseData, CAdData winData, boolean isCool, String reaid) {
        // Unlike the other loss methods, this is a plain ratio of the two adjusted eCPMs with no
        // scaling by 100; for example 30 over 20 gives 1.5.
        double realPrice = winData.getConfig().getCoefEcpm() / loseData.getConfig().getCoefEcpm();
        sendHitLost(loseData, winData, realPrice, "", "");
    }


}
