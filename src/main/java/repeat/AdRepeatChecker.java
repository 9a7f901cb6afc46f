package repeat;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Whether CSJ handed back an ad it has handed back before: the same request_id and tag_id
 * (getMediaExtraInfo) on the same position. Remembers the last 200 ads. Also imported as
 * checker.AdRepeatChecker.
 */
public final class AdRepeatChecker {

    private static final int MAX_SEEN = 200;

    private static final Set<String> SEEN = Collections.newSetFromMap(new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > MAX_SEEN;
        }
    });

    private AdRepeatChecker() {
    }

    public static boolean isRepeat(Object ad, BaseAdRequestConfig config) {
        Map<String, Object> extra = null;
        if (ad instanceof TTRewardVideoAd) {
            extra = ((TTRewardVideoAd) ad).getMediaExtraInfo();
        } else if (ad instanceof TTNativeExpressAd) {
            extra = ((TTNativeExpressAd) ad).getMediaExtraInfo();
        }
        return isSeen(extra, config);
    }

    /**
     * Records the ad's request id (from an SDK's extra info) and says whether it was already
     * recorded; an ad with no request id is never a repeat.
     */
    public static boolean isSeen(Map<String, Object> extra, BaseAdRequestConfig config) {
        if (extra == null || extra.get("request_id") == null) return false;
        String key = (config == null ? "" : config.getPosId()) + "@" + extra.get("request_id") + "@" + extra.get("tag_id");
        synchronized (SEEN) {
            return !SEEN.add(key);
        }
    }
}
