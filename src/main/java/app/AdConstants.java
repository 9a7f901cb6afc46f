/*
 * Holds shared strings: ad-type prefixes that callers test with startsWith on the decimal text of
 * a type, and the channel names those tests map to.
 */
package app;

public abstract class AdConstants {
    /**
     * A prefix matches any longer type too, so "1095" matches both 1095 and 1095123.
     */
    public static final String AD_TYPE_VV = "1095";
    public static final String AD_TYPE_CSJ = "1015";
    public static final String AD_TYPE_GDT = "1008";
    public static final String AD_TYPE_BD = "1099";
    public static final String AD_TYPE_KS = "1018";
    public static final String TYPE_TAKU = "1400";
    public static final String TYPE_WEYUTOU = "1200";
    public static final String AD_TYPE_1500 = "1500";

    public static final String AD_CHANNEL_OP = "op";
    public static final String AD_CHANNEL_VV = "vv";
    public static final String AD_CHANNEL_BAIDU = "baidu";
    public static final String AD_CHANNEL_CSJ = "chuanshanjia";
    public static final String AD_CHANNEL_GDT = "guangdiantong";
    public static final String AD_CHANNEL_KS = "kuaishou";
    public static final String AD_CHANNEL_ALI = "ali";
    public static final String AD_CHANNEL_DIY_LOCK = "diy_lock";
    public static final String AD_CHANNEL_TAKU = "taku";
    /**
     * Fallback name when no prefix matches.
     */
    public static final String AD_CHANNEL_DEFAULT = "unknown";
}
