/*
 * Reports bidding outcomes to KsRewardVideoAd and KsFullScreenVideoAd entities and copies their
 * real price into the config. ksWin sends the winner's original ecpm scaled by 100, ksLost reports
 * the competing ad's price to a reward video entity, and setRealPrice reads the SDK ecpm back,
 * divides it by 100 and stores it as the config ecpm.
 */
package com.meltezo.adv2.model.cache.bidding.ks;

import app.AdChannelMapper;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import app.debug.AdLog;

public class KSRspService {
    /**
     * @param rewader 生效的广告
     * @param failed  失败的广告
     * @param bidFailReason 竞价失败原因
     */
    public static void ksLost(CAdVideoData rewader, CAdVideoData failed, String bidFailReason) {
        int rankLossEcpm = 0;
        if (failed != null) {
            // The losing ad's coefficient ecpm is divided by the other ad's coefficient, passed
            // through DoubleUtil, scaled by 100 and truncated: 12.0 / 1.2 = 10.0 gives 1000. With
            // no failed ad, nothing is reported.
            double coefEcpm = DoubleUtil.getDoubleByFour(failed.getConfig().getCoefEcpm() / rewader.getConfig().getCoef()) * 100.0;
            rankLossEcpm = (int) coefEcpm;
        }
        if (rewader.getAdEntity() instanceof KsRewardVideoAd && failed != null) {
            KsRewardVideoAd gmsVideoAd = (KsRewardVideoAd) rewader.getAdEntity();
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = rankLossEcpm;
            reason.adnName = AdChannelMapper.getChannelLabel(failed.getAdType());
            reason.adnType = 2;
            // Ad type 1018, the type KSBidReqService.sendVideoReard assigns, is reported with
            // adnType 1; all other types get 2.
            if (("" + failed.getAdType()).startsWith("1018")) {
                reason.adnType = 1;
            }
            gmsVideoAd.reportAdExposureFailed(2, reason);
        }

    }

    /**
     * 竞价胜利通知渠道
     *
     * @param budgainAd 生效的广告
     */
    public static void ksWin(CAdVideoData budgainAd) {
        if (budgainAd.getAdEntity() instanceof KsRewardVideoAd) {
            KsRewardVideoAd videoAd = (KsRewardVideoAd) budgainAd.getAdEntity();
            // Scaling by 100 and truncating turns an original ecpm of 12.345 into 1234; other
            // entity classes get no bid ecpm.
            videoAd.setBidEcpm(new Float(budgainAd.getConfig().getOriginalEcpm() * 100.0).intValue());
        } else if (budgainAd.getAdEntity() instanceof KsFullScreenVideoAd) {
            KsFullScreenVideoAd videoAd = (KsFullScreenVideoAd) budgainAd.getAdEntity();
            videoAd.setBidEcpm(new Float(budgainAd.getConfig().getOriginalEcpm() * 100.0).intValue());
        }
    }

    public static void setRealPrice(CAdVideoData budgainAd) {
        Integer ecpm = null;
        if (budgainAd.getAdEntity() instanceof KsRewardVideoAd) {
            KsRewardVideoAd gmsVideoAd = (KsRewardVideoAd) budgainAd.getAdEntity();
            ecpm = gmsVideoAd.getECPM();
        } else if (budgainAd.getAdEntity() instanceof KsFullScreenVideoAd) {
            KsFullScreenVideoAd gmsVideoAd = (KsFullScreenVideoAd) budgainAd.getAdEntity();
            ecpm = gmsVideoAd.getECPM();
        }
        // The value is null when the entity is neither a reward nor a full-screen video ad, which
        // leaves the config untouched.
        if (ecpm != null) {
            double price = ecpm / 100.0;
            budgainAd.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price));
            AdLog.debug("showSetRealPrice ks", "price:" + ecpm + " |price:" + budgainAd.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "ks price:" + ecpm + " |price:" + budgainAd.getConfig().getCoefEcpm());
        }
    }
}
