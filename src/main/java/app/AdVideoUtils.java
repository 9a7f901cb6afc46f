/*
 * Classifies ad data by the leading digits of its ad type or bid adm text, builds string keys from
 * the media extra info of openadsdk ad objects, and sorts ad lists. The *Data predicates read
 * getConfig().getAdType() as text and either pass it to a *Type test or check a prefix inline.
 * They return false for a null input or for any exception. compareVideoData and compareAdData
 * order by coefficient eCPM and break ties with weights that getAdEnumVideo and getAdEnum read
 * from the AdConfigData singleton.
 */
package app;

import static app.AdConstants.*;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import app.debug.AdLog;

import java.util.Collections;
import java.util.List;

public abstract class AdVideoUtils {
    /**
     * True for text starting "1008" or "1084"; null or empty text gives false.
     */
    public static boolean isGdtType(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return s.startsWith(String.valueOf(1008)) || s.startsWith(String.valueOf(1084));
    }

    public static boolean isAdType1500(String s) {
        try {
            return s != null && s.startsWith(AD_TYPE_1500);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tie-break weight for compareAdData, read from the config on each call: "1084" gives gdtENum,
     * "1083" gives csjENum, "1019" gives ksENum, and any other type gives 0. For example, type
     * 1083005 returns csjENum.
     */
    public static int getAdEnum(CAdData item) {
        int priority = 0;
        if (("" + item.getAdType()).startsWith("1084")) {
            return AdConfigData.getInstance().getConfig().gdtENum;
        }

        if (("" + item.getAdType()).startsWith("1083")) {
            return AdConfigData.getInstance().getConfig().csjENum;
        }

        if (("" + item.getAdType()).startsWith("1019")) {
            return AdConfigData.getInstance().getConfig().ksENum;
        }

        return priority;
    }

    public static boolean isBaiduData(CAdVideoData data) {
        try {
            return data != null && data.getConfig() != null && isBaiduType("" + data.getConfig().getAdType());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passes null as the fallback, so a null result means either no key or an error.
     */
    public static String getRequestKey(CAdVideoData item) {
        return extractVideoDataKey(item, null);
    }

    // Joins request_id and tag_id of a Pangle ad; returns returnValue when there is none and null on error
    public static String extractVideoDataKey(CAdVideoData item, String returnValue) {
        try {
            // The first instanceof that matches is read. The two values are joined with no
            // separator, so "r1" and "t9" give "r1t9". A missing map entry makes toString throw,
            // which the catch logs.
            if (item != null&&item.getAdEntity()!=null) {
                if (item.getAdEntity() instanceof TTRewardVideoAd) {
                    TTRewardVideoAd tTRewardVideoAd = (TTRewardVideoAd) item.getAdEntity();
                    if (tTRewardVideoAd!=null&&tTRewardVideoAd.getMediaExtraInfo()!=null){
                        returnValue = tTRewardVideoAd.getMediaExtraInfo().get("request_id").toString() + tTRewardVideoAd.getMediaExtraInfo().get("tag_id").toString();
                    }
                } else if (item.getAdEntity() instanceof TTFullScreenVideoAd) {
                    TTFullScreenVideoAd tTRewardVideoAd = (TTFullScreenVideoAd) item.getAdEntity();
                    if (tTRewardVideoAd!=null&&tTRewardVideoAd.getMediaExtraInfo()!=null){
                        returnValue = tTRewardVideoAd.getMediaExtraInfo().get("request_id").toString() + tTRewardVideoAd.getMediaExtraInfo().get("tag_id").toString();
                    }
                } else if (item.getAdEntity() instanceof TTNativeExpressAd) {
                    TTNativeExpressAd tTRewardVideoAd = (TTNativeExpressAd) item.getAdEntity();
                    if (tTRewardVideoAd!=null&&tTRewardVideoAd.getMediaExtraInfo()!=null){
                        returnValue = tTRewardVideoAd.getMediaExtraInfo().get("request_id").toString() + tTRewardVideoAd.getMediaExtraInfo().get("tag_id").toString();
                    }
                }
            }
            return returnValue;
        } catch (Exception e) {
            AdLog.logError("", e);
            return null;
        }
    }

    public static boolean isAliData(CAdVideoData data) {
        try {
            return data != null && data.getConfig() != null && ("" + data.getConfig().getAdType()).startsWith("1104");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tests the bid adm string, not the ad type.
     */
    public static boolean hasGdtBidAdm(CAdVideoData data) {
        return data != null && data.getConfig() != null && isGdtType(data.getConfig().getBidAdm());
    }

    public static boolean isVvData(CAdVideoData data) {
        try {
            return data != null && data.getConfig() != null && ("" + data.getConfig().getAdType()).startsWith(AD_TYPE_VV);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTtData(CAdVideoData data) {
        try {
            return data != null && data.getConfig() != null && isTtType("" + data.getConfig().getAdType());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same prefix-to-weight table as getAdEnum, but for CAdVideoData; used by compareVideoData.
     */
    public static int getAdEnumVideo(CAdVideoData item) {
        int priority = 0;
        if (("" + item.getAdType()).startsWith("1084")) {
            return AdConfigData.getInstance().getConfig().gdtENum;
        }

        if (("" + item.getAdType()).startsWith("1083")) {
            return AdConfigData.getInstance().getConfig().csjENum;
        }

        if (("" + item.getAdType()).startsWith("1019")) {
            return AdConfigData.getInstance().getConfig().ksENum;
        }

        return priority;
    }

    /**
     * Accepts the "1015" (AD_TYPE_CSJ) and "1083" prefixes.
     */
    public static boolean isTtType(String s) {
        try {
            return s != null && (s.startsWith(AD_TYPE_CSJ) || s.startsWith("1083"));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTakuData(CAdVideoData data) {
        try {
            return data != null && data.getConfig() != null && isTakuType("" + data.getConfig().getAdType());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Joins the values with "@", so "r1" and "t9" give "r1@t9". Returns "" when the ad or its
     * extra-info map is null.
     */
    public static String getRewardAdKey(TTRewardVideoAd tTRewardVideoAd) {
        return tTRewardVideoAd != null && tTRewardVideoAd.getMediaExtraInfo() != null ? (tTRewardVideoAd.getMediaExtraInfo().get("request_id").toString() + "@" + tTRewardVideoAd.getMediaExtraInfo().get("tag_id").toString()) : "";
    }

    /**
     * Accepts the "1099" (AD_TYPE_BD) and "1289" prefixes.
     */
    public static boolean isBaiduType(String s) {
        try {
            return s != null && (s.startsWith(AD_TYPE_BD) || s.startsWith("1289"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sorts the given list in place and returns that same list. Collections.sort is stable, so
     * items that compare equal keep their order.
     */
    public static List sortVideoDataList(List<CAdVideoData> adDataList) {
        Collections.sort(adDataList, (data, t1) -> compareVideoData(data, t1));
        return adDataList;
    }

    public static boolean hasLooseGdtBidAdm(CAdVideoData data) {
        return data != null && data.getConfig() != null && isLooseGdtType(data.getConfig().getBidAdm());
    }

    public static String getAdChannelName(CAdVideoData data) {
        return data != null && data.getConfig() != null ? getAdChannel(data.getConfig().getAdType()) : "";
    }

    public static boolean isTakuType(String s) {
        return s != null && s.startsWith(AdConstants.TYPE_TAKU);
    }

    public static boolean isType1500Data(CAdVideoData data) {
        try {
            return data != null && data.getConfig() != null && isAdType1500("" + data.getConfig().getAdType());
        } catch (Exception e) {
            return false;
        }
    }

    public static List sortAdDataList(List<CAdData> adDataList) {
        Collections.sort(adDataList, (data, t1) -> compareAdData(data, t1));
        return adDataList;
    }

    /**
     * "10085" also starts with "1008", so such a type passes isGdtType too. However, "10080"
     * passes only isGdtType.
     */
    public static boolean isLooseGdtType(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return s.startsWith(String.valueOf(10085)) || s.startsWith(String.valueOf(1084));
    }

    /**
     * There is no null check on data; a null argument throws inside the try and gives false.
     */
    public static boolean isKsData(CAdVideoData data) {
        try {
            return data.getConfig() != null && isKsType("" + data.getConfig().getAdType());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts the "1018" (AD_TYPE_KS) and "1019" prefixes.
     */
    public static boolean isKsType(String s) {
        return s != null && (("" + s).startsWith(AD_TYPE_KS) || ("" + s).startsWith("1019"));
    }

    /**
     * Orders by descending coefficient eCPM: 5.0 against 3.0 gives Double.compare(3.0, 5.0) = -1,
     * so o1 goes first. Equal eCPMs fall back to descending getAdEnumVideo weights. Both items
     * need a non-null config.
     */
    public static int compareVideoData(CAdVideoData o1, CAdVideoData o2) {
        double ecpm1 = (o1.getConfig().getCoefEcpm());
        double ecpm2 = (o2.getConfig().getCoefEcpm());
        if (ecpm1 == ecpm2) {
            return Double.compare(getAdEnumVideo(o2), getAdEnumVideo(o1));
        } else {
            return Double.compare(ecpm2, ecpm1);
        }
    }

    public static boolean isType1200Data(CAdVideoData data) {
        try {
            return data.getConfig() != null && isType1200("" + data.getConfig().getAdType());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isOpData(CAdVideoData data) {
        try {
            return data != null && data.getConfig() != null && ("" + data.getConfig().getAdType()).startsWith("1093");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same key rule as extractVideoDataKey, but for CAdData and without a try, so a failure while
     * reading the map reaches the caller instead of returning null.
     */
    public static String extractAdDataKey(CAdData item, String returnValue) {
        if (item != null&&item.getAdEntity()!=null) {
            if (item.getAdEntity() instanceof TTRewardVideoAd) {
                TTRewardVideoAd tTRewardVideoAd = (TTRewardVideoAd) item.getAdEntity();
                if (tTRewardVideoAd!=null&&tTRewardVideoAd.getMediaExtraInfo()!=null){
                    returnValue = tTRewardVideoAd.getMediaExtraInfo().get("request_id").toString() + tTRewardVideoAd.getMediaExtraInfo().get("tag_id").toString();
                }
            } else if (item.getAdEntity() instanceof TTFullScreenVideoAd) {
                TTFullScreenVideoAd tTRewardVideoAd = (TTFullScreenVideoAd) item.getAdEntity();
                if (tTRewardVideoAd!=null&&tTRewardVideoAd.getMediaExtraInfo()!=null){
                    returnValue = tTRewardVideoAd.getMediaExtraInfo().get("request_id").toString() + tTRewardVideoAd.getMediaExtraInfo().get("tag_id").toString();
                }
            } else if (item.getAdEntity() instanceof TTNativeExpressAd) {
                TTNativeExpressAd tTRewardVideoAd = (TTNativeExpressAd) item.getAdEntity();
                if (tTRewardVideoAd!=null&&tTRewardVideoAd.getMediaExtraInfo()!=null){
                    returnValue = tTRewardVideoAd.getMediaExtraInfo().get("request_id").toString() + tTRewardVideoAd.getMediaExtraInfo().get("tag_id").toString();
                }
            }
        }
        return returnValue;
    }

    public static boolean isType1200(String s) {
        return s != null && ("" + s).startsWith(TYPE_WEYUTOU);
    }

    public static boolean isType1094Data(CAdVideoData data) {
        try {
            return data != null && data.getConfig() != null && ("" + data.getConfig().getAdType()).startsWith("1094");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tests run in order tt, gdt, ks, baidu, so 1084 fails isTtType and returns "gdt". The tt case
     * is named "csj" here, unlike "tt" in AdChannelMapper.getChannelName. Unmatched types return
     * "".
     */
    public static String getAdChannel(int adType) {
        if (isTtType("" + adType)) {
            return "csj";
        } else if (isGdtType("" + adType)) {
            return "gdt";
        } else if (isKsType("" + adType)) {
            return "ks";
        } else if (isBaiduType("" + adType)) {
            return AD_CHANNEL_BAIDU;
        }

        return "";
    }

    /**
     * Same ordering as compareVideoData, with getAdEnum weights breaking ties.
     */
    public static int compareAdData(CAdData o1, CAdData o2) {
        double ecpm1 = (o1.getConfig().getCoefEcpm());
        double ecpm2 = (o2.getConfig().getCoefEcpm());
        if (ecpm1 == ecpm2) {
            return Double.compare(getAdEnum(o2), getAdEnum(o1));
        } else {
            return Double.compare(ecpm2, ecpm1);
        }
    }
}
