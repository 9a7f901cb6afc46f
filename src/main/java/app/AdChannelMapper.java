/*
 * Maps a numeric ad type to a channel name, a sort priority, a priority code or a channel label.
 * Each method turns the type into decimal text and tests its leading digits against AdConstants
 * prefixes, literal prefixes and InsertUtils checks. The first matching branch wins, so branch
 * order decides the result when a type could pass more than one test. A null adType becomes the
 * text "null", which fits none of the literal prefixes.
 */
package app;

import static app.AdConstants.*;

import com.meltezo.adv2.model.cache.bidding.insert.InsertUtils;

public abstract class AdChannelMapper {
    /**
     * Returns "tt" for the "1083" and "1014" prefixes too, "gdt" for "1057", and
     * AD_CHANNEL_DEFAULT when nothing matches; for example 1015001 becomes "1015001", starts with
     * AD_TYPE_CSJ and gives "tt".
     */
    public static String getChannelName(Integer adType) {
        String typeStr = String.valueOf(adType);

        if (typeStr.startsWith(AD_TYPE_CSJ) || typeStr.startsWith("1083") || typeStr.startsWith("1014") || InsertUtils.isTT(typeStr)) {
            return "tt";
        } else if (typeStr.startsWith(AD_TYPE_GDT) || typeStr.startsWith("1057") || InsertUtils.isGDT(typeStr)) {
            return "gdt";
        } else if (typeStr.startsWith(AD_TYPE_KS) || InsertUtils.isKs(typeStr)) {
            return "ks";
        } else if (typeStr.startsWith("1093")) {
            return AD_CHANNEL_OP;
        } else if (typeStr.startsWith(AD_TYPE_VV)) {
            return AD_CHANNEL_VV;
        } else if (typeStr.startsWith(AD_TYPE_BD) || typeStr.startsWith("1101") || typeStr.startsWith("1289")) {
            return AD_CHANNEL_BAIDU;
        } else if (typeStr.startsWith("1104")) {
            return AD_CHANNEL_ALI;
        } else if (typeStr.startsWith(String.valueOf(1301))) {
            return AD_CHANNEL_DIY_LOCK;
        } else if (typeStr.startsWith(String.valueOf(1400))) {
            return AD_CHANNEL_TAKU;
        } else {
            return AD_CHANNEL_DEFAULT;
        }
    }

    /**
     * Lower numbers rank first: 1, 2 and 3 for the tt, gdt and ks tests, and 10 for every other
     * type. Unlike getChannelName, the "1083", "1014" and "1057" prefixes are not tested, so 1083
     * ranks 1 only if InsertUtils.isTT accepts it.
     */
    public static Integer getPriority(Integer adType) {
        Integer priority = 10;
        String typeStr = "" + adType;
        if (typeStr.startsWith(AD_TYPE_CSJ) || InsertUtils.isTT(typeStr)) {
            priority = 1;
        } else if (typeStr.startsWith(AD_TYPE_GDT) || InsertUtils.isGDT(typeStr)) {
            priority = 2;
        } else if (typeStr.startsWith(AD_TYPE_KS) || InsertUtils.isKs(typeStr)) {
            priority = 3;
        } else if (!typeStr.startsWith("1093")) {
            // op, vv and all other types keep the default priority
            typeStr.startsWith(AD_TYPE_VV);
        }
        return priority;
    }

    /**
     * Because "1094" is tested before the ks test, a type passing both gets "1", not "4"; the
     * baidu prefixes return "5" early.
     */
    public static String getPriorityCode(Integer adType) {
        String typeStr = "" + adType;
        String code;
        if (typeStr.startsWith(AD_TYPE_CSJ) || typeStr.startsWith("1083") || typeStr.startsWith("1014") || InsertUtils.isTT(typeStr)) {
            code = "2";
        } else if (typeStr.startsWith(AD_TYPE_GDT) || typeStr.startsWith("1057") || InsertUtils.isGDT(typeStr)) {
            code = "3";
        } else if (typeStr.startsWith("1094")) {
            code = "1";
        } else if (typeStr.startsWith(AD_TYPE_KS) || InsertUtils.isKs(typeStr)) {
            code = "4";
        } else {
            if (!typeStr.startsWith("1093") && !typeStr.startsWith(AD_TYPE_VV)) {
                if (typeStr.startsWith(AD_TYPE_BD) || typeStr.startsWith("1101") || typeStr.startsWith("1289")) {
                    return "5";
                }
                typeStr.startsWith("1104");
            }
            // op, vv, ali and all other types share the default code
            code = "1001";
        }
        return code;
    }

    /**
     * Like getChannelName, but with the longer AD_CHANNEL_* labels, InsertUtils.isBD in place of
     * the "1101" and "1289" prefixes, and an empty string rather than "unknown" when nothing
     * matches.
     */
    public static String getChannelLabel(Integer adType) {
        String channelName = String.valueOf(adType);
        String tag = "";
        if (channelName.startsWith(AD_TYPE_CSJ) || InsertUtils.isTT(channelName)) {
            tag = AD_CHANNEL_CSJ;
        } else if (channelName.startsWith(AD_TYPE_GDT) || InsertUtils.isGDT(channelName)) {
            tag = AD_CHANNEL_GDT;
        } else if (channelName.startsWith(AD_TYPE_KS) || InsertUtils.isKs(channelName)) {
            tag = AD_CHANNEL_KS;
        } else if (channelName.startsWith("1093")) {
            tag = AD_CHANNEL_OP;
        } else if (channelName.startsWith(AD_TYPE_VV)) {
            tag = AD_CHANNEL_VV;
        } else if (channelName.startsWith(AD_TYPE_BD) || InsertUtils.isBD(channelName)) {
            tag = AD_CHANNEL_BAIDU;
        } else if (channelName.startsWith("1104")) {
            tag = AD_CHANNEL_ALI;
        } else if (channelName.startsWith(String.valueOf(1301))) {
            tag = AD_CHANNEL_DIY_LOCK;
        } else if (channelName.startsWith(String.valueOf(1400))) {
            tag = AD_CHANNEL_TAKU;
        }
        return tag;
    }
}
