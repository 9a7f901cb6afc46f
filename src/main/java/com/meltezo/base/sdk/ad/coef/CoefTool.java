/*
 * Keeps eCPM discount factors per ad-type group and the set of bidding ad types, both static and
 * filled by init. getCoef and getCoefV2 reduce an ad type to its group, which is at most its first
 * four digits, and return that group's bidding or waterfall factor, or 1 if the group has no
 * entry. getCoefEcpm multiplies that factor into a raw eCPM. Until init runs, every lookup gives
 * 1.
 */
package com.meltezo.base.sdk.ad.coef;

import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能描述:系数工具类
 **/
public class CoefTool {


    /**
     * 系数设置对象
     */
    private static final ConcurrentHashMap<String, CoefInfo> coefficientMap = new ConcurrentHashMap<>();

    /**
     * 竞价广告adType集合
     */
    public static HashSet<String> biddingTypeSet = new HashSet<>();

    /**
     * 获取折扣系数
     */
    public static double getCoef(@AdType int adType) {
        String lower = String.valueOf(adType);
        boolean queryType = true;
        // Example: 10021 becomes group "1002" and queryType turns false, so only an exact "10021"
        // in the bidding set counts. The type 1002 stays whole, and any bidding type starting with
        // "1002", such as "10021", marks it as bidding.
        if (lower.length() > 4) {
            lower = lower.substring(0, 4);
            queryType = false;
        }
        double value = 1d;
        CoefInfo coef = coefficientMap.get(lower);
        if (null != coef) {
            boolean isBid = biddingTypeSet.contains(String.valueOf(adType));
            // 类型不超过4位时，集合中任一以它开头的类型都算作竞价
            if (queryType) {
                for (String key : biddingTypeSet) {
                    if (key.startsWith(lower)) {
                        isBid = true;
                        break;
                    }
                }
            }

            if (isBid) {
                value = coef.bidDiscountValue;
            } else {
                value = coef.waterFallDiscountValue;
            }
        }
        return value;
    }

    /**
     * 获取有打折的ecpm
     */
    public static double getCoefEcpm(@AdType int adType , double originEcpm) {
        // Example: a factor of 0.8 on an eCPM of 50 gives 40.
        double ecpmRate = getCoef(adType)* originEcpm;
        return ecpmRate;
    }

    /**
     * 获取折扣系数
     */
    public static double getCoefV2(int adType) {
        double value;
        String group = String.valueOf(adType);
        if (group.length() > 4) {
            group = group.substring(0, 4);
        }
        CoefInfo coef = coefficientMap.get(group);
        if (null == coef) {
            value = 1d;
        } else {
            // Unlike getCoef, only an exact match of the full ad type counts here, so a four-digit
            // type such as 1002 gets the waterfall factor even when 10021 bids.
            boolean isBid = biddingTypeSet.contains(String.valueOf(adType));
            if (isBid) {
                value = coef.bidDiscountValue;
            } else {
                value = coef.waterFallDiscountValue;
            }
        }
        return value;
    }

    /**
     * @param normalBidConfigArray 常规参数
     * @param preBidConfigArray    提前竞价参数
     * @param realCoefsmap         真实数据系数
     */
    public static void init(List<BidConfigObj> normalBidConfigArray, List<BidConfigObj> preBidConfigArray, JsonObject realCoefsmap) {
        // toString is called on realCoefsmap, so it must be non-null; its keys are group strings,
        // each mapped to its two factors.
        HashMap<String, CoefInfo> coefsmap = new Gson().fromJson(realCoefsmap.toString(), new TypeToken<HashMap<String, CoefInfo>>() {
        }.getType());
        // An empty or null result clears all factors; a non-empty one is merged with putAll, so
        // groups missing from it keep their earlier factors.
        if (null == coefsmap || coefsmap.isEmpty()) {
            coefficientMap.clear();
        } else {
            coefficientMap.putAll(coefsmap);
        }

        // The bidding set, by contrast, is rebuilt from both lists on every call; each entry's
        // adType must be non-null because toString is called on it.
        biddingTypeSet.clear();
        if (normalBidConfigArray != null && !normalBidConfigArray.isEmpty()) {
            for (int i = 0; i < normalBidConfigArray.size(); i++) {
                BidConfigObj bidItem = normalBidConfigArray.get(i);
                biddingTypeSet.add(bidItem.getAdType().toString());
            }
        }

        if (preBidConfigArray != null && !preBidConfigArray.isEmpty()) {
            for (int i = 0; i < preBidConfigArray.size(); i++) {
                BidConfigObj bidItem = preBidConfigArray.get(i);
                biddingTypeSet.add(bidItem.getAdType().toString());
            }
        }
    }


}
