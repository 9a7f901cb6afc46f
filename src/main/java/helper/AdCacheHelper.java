package helper;

import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Log views of the ad caches, and the waterfall cache's best eCPM. The cache loaders name the
 * views differently: toLogString, describe (format.BidLogFormatter), format
 * (memory.MemoryFormatter), toDebugString (debug.CacheDebug: null means the rewarded-video cache)
 * and snapshot (stats.AdStats: null means the full-screen cache).
 */
public final class AdCacheHelper {

    private AdCacheHelper() {
    }

    /**
     * "[posId@adType@coefEcpm, ...]" for a list of CAdVideoData or CAdData.
     */
    public static String toLogString(List<?> list) {
        if (list == null) return "[]";
        StringBuilder sb = new StringBuilder("[");
        for (Object item : list) {
            BaseAdRequestConfig config = configOf(item);
            if (sb.length() > 1) sb.append(", ");
            sb.append(config == null ? "null" : config.getPosId() + "@" + config.getAdType() + "@" + config.getCoefEcpm());
        }
        return sb.append(']').toString();
    }

    public static String describe(List<?> list) {
        return toLogString(list);
    }

    public static String format(List<?> list) {
        return toLogString(list);
    }

    public static String toDebugString(Object value) {
        if (value == null) return toLogString(AdCacheManagerV2.getInstance().getAllCacheAdList());
        return String.valueOf(value);
    }

    public static Object snapshot(Object value) {
        if (value != null) return value;
        Map<Integer, Double> ecpmByType = new LinkedHashMap<>();
        for (Map.Entry<Integer, CAdVideoData> entry : FullScreenAdCacheManager.getInstance().getHmap().entrySet()) {
            BaseAdRequestConfig config = configOf(entry.getValue());
            ecpmByType.put(entry.getKey(), config == null ? null : config.getCoefEcpm());
        }
        return ecpmByType;
    }

    /**
     * The highest coefficient eCPM in the rewarded-video waterfall cache, 0 when it is empty.
     */
    public static double getMaxAdEcpm() {
        Double max = AdCacheManagerV2.getInstance().getMaxEcpm();
        return max == null ? 0 : max;
    }

    private static BaseAdRequestConfig configOf(Object item) {
        if (item instanceof CAdVideoData) return ((CAdVideoData) item).getConfig();
        if (item instanceof CAdData) return ((CAdData) item).getConfig();
        return null;
    }
}
