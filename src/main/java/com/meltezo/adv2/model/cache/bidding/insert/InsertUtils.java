/*
 * Classifies an ad type by the leading digits of its decimal text. The String checks return true
 * only for a non-null value with the matching prefix. The CAdData overloads turn the config's ad
 * type into text and delegate, and any exception makes them return false.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import com.meltezo.base.sdk.ad.api.CAdData;

public class InsertUtils {
    public static boolean isGDT(String adType) {
        try {
            // This is a prefix test, so a longer type such as 10621 also matches.
            if (adType != null && ("" + adType).startsWith("1062")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isKs(String adType) {
        try {
            if (adType != null && ("" + adType).startsWith("1087")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isTT(String adType) {
        try {
            if (adType != null && ("" + adType).startsWith("1081")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isGDT(CAdData data) {
        try {
            // This overload has no null checks of its own; a null data or config throws inside the
            // try and yields false.
            return isGDT("" + data.getConfig().getAdType());
        } catch (Exception ignored) {

        }
        return false;
    }

    public static boolean isKs(CAdData data) {
        try {
            if (data.getConfig() != null) {
                return isKs("" + data.getConfig().getAdType());
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    public static boolean isTT(CAdData data) {
        try {
            if (data != null && data.getConfig() != null) {
                return isTT("" + data.getConfig().getAdType());
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    public static boolean isBD(String adType) {
        try {
            if (adType != null && ("" + adType).startsWith("1101")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
