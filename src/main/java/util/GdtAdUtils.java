package util;

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import repeat.AdRepeatChecker;

/**
 * GDT ads: the id a shown ad is reported under (its request_id, getExtraInfo), and whether GDT
 * handed back an ad it has handed back before (AdRepeatChecker's record).
 */
public final class GdtAdUtils {

    private GdtAdUtils() {
    }

    public static String getHitId(RewardVideoAD ad) {
        if (ad == null || ad.getExtraInfo() == null) return null;
        Object requestId = ad.getExtraInfo().get("request_id");
        return requestId == null ? null : requestId.toString();
    }

    public static boolean isDuplicate(RewardVideoAD ad, BaseAdRequestConfig config) {
        return ad != null && AdRepeatChecker.isSeen(ad.getExtraInfo(), config);
    }

    public static boolean isRepeatAd(UnifiedInterstitialAD ad, BaseAdRequestConfig config) {
        return ad != null && AdRepeatChecker.isSeen(ad.getExtraInfo(), config);
    }
}
