package util;

/**
 * The kind of a feed/interstitial ad type (as AdSdkManager.loadAd2 routes them): 1 banner
 * (1067, 1068), 2 image/template (1014, 1057), 3 interstitial (1062, 1081, 1087, 1101, 1187);
 * 0 for any other type. Long type codes are cut to their four-digit family first.
 */
public final class AdTypeUtil {

    private AdTypeUtil() {
    }

    public static int getCategory(int adType) {
        if (adType > 100000) adType = adType / 100;
        if (adType > 10000) adType = adType / 10;
        switch (adType) {
            case 1067:
            case 1068:
                return 1;
            case 1014:
            case 1057:
                return 2;
            case 1062:
            case 1081:
            case 1087:
            case 1101:
            case 1187:
                return 3;
            default:
                return 0;
        }
    }
}
