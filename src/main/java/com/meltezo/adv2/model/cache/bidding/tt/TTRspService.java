/*
 * Handles TT bid results for both reward and full-screen videos. setRealPrice reads the "price"
 * media extra and stores it divided by 100. ttLose reports a loss with the winner's price
 * expressed in this ad's terms and a short name for the winning network. ttWin reports the
 * original ecpm times 100.
 */
package com.meltezo.adv2.model.cache.bidding.tt;

import app.AdVideoUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import app.debug.AdLog;

import java.util.Map;

public class TTRspService {

    /**
     * Entities of any other type leave mediaExtraInfo null, so the config is not changed.
     */
    public static void setRealPrice(CAdVideoData ad) {
        Map<String, Object> mediaExtraInfo = null;
        if (ad.getAdEntity() instanceof TTRewardVideoAd) {
            mediaExtraInfo = ((TTRewardVideoAd) ad.getAdEntity()).getMediaExtraInfo();
        } else if (ad.getAdEntity() instanceof TTFullScreenVideoAd) {
            mediaExtraInfo = ((TTFullScreenVideoAd) ad.getAdEntity()).getMediaExtraInfo();
        }

        if (mediaExtraInfo != null) {
            Object price = mediaExtraInfo.get("price");
            if (price != null) {
                // 动态修改价格 单位元
                ad.getConfig().setEcpm(DoubleUtil.getDoubleByFour((Integer) price / 100.0));
                AdLog.debug("showSetRealPrice tt", "price:" + price + " |price:" + ad.getConfig().getCoefEcpm());
                HitProperty.hit("showSetRealPrice").put("extend1", "tt price:" + price + " |price:" + ad.getConfig().getCoefEcpm());
            }

        }
    }

    /**
     * The loss price divides the winner's coefficient ecpm by this ad's coefficient, then
     * multiplies by 100, so 9.0 over 1.5 is sent as 600. A null winner sends 0.
     */
    public static void ttLose(CAdVideoData ad, CAdVideoData data, TTLoseType type, Integer adType, String winType) {

        Double lossEcpm = 0d;
        if (data != null) {
            double c = data.getConfig().getCoefEcpm() / ad.getConfig().getCoef();
            lossEcpm = 100 * c;
        }
        String winAdnId = String.valueOf(adType);
        String winAdv = "";
        String winAd = "" + winAdnId;
        // The winner's ad type maps to "csj" for TT types, "ks" for 1018 and "ylh" for 1008 or
        // 1072. Any other type sends an empty name.
        if (AdVideoUtils.isTtType(winAd)) {
            winAdv = "csj";
        } else if (winAd.startsWith("1018")) {
            winAdv = "ks";
        } else if (winAd.startsWith("1008") || winAd.startsWith("1072")) {
            winAdv = "ylh";
        }
        Object ad1 = ad.getAdEntity();
        // The loss reason sent is the description of the given TTLoseType.
        if (ad1 instanceof TTRewardVideoAd) {
            ((TTRewardVideoAd) ad1).loss(lossEcpm, type.desc, winAdv);
        } else if (ad1 instanceof TTFullScreenVideoAd) {
            ((TTFullScreenVideoAd) ad1).loss(lossEcpm, type.desc, winAdv);
        }
    }


    /**
     * Reports the win price as the original ecpm times 100, so 7.2 is sent as 720; other entity
     * types send nothing.
     */
    public static void ttWin(CAdVideoData ad) {
        if (ad.getAdEntity() instanceof TTRewardVideoAd) {
            ((TTRewardVideoAd) ad.getAdEntity()).win(ad.getConfig().getOriginalEcpm() * 100);
        } else if (ad.getAdEntity() instanceof TTFullScreenVideoAd) {
            ((TTFullScreenVideoAd) ad.getAdEntity()).win(ad.getConfig().getOriginalEcpm() * 100);
        }
    }
}
