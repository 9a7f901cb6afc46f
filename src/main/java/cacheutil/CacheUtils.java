/*
 * Walks every ad type in the video cache, removes ads older than the type's timeout, and drops the
 * type's entry when its list is null or ends up empty.
 */
package cacheutil;

import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.debug.AdLog;

/**
 * Keeps the rewarded-video waterfall cache current: drops each cached ad older than its type's
 * cache timeout (seconds, from the cache config) and any type left empty.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static void refreshCache() {
        AdCacheManagerV2 manager = AdCacheManagerV2.getInstance();
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<Integer, List<CAdVideoData>>> types = manager.getVideoCacheMapList().entrySet().iterator();
        while (types.hasNext()) {
            Map.Entry<Integer, List<CAdVideoData>> entry = types.next();
            AdConfig.CacheConfig cacheConfig = manager.getCacheConfigByType(entry.getKey());
            List<CAdVideoData> list = entry.getValue();
            // A type with no config or a timeout of 0 or less keeps its ads, though an empty list
            // is still dropped.
            if (cacheConfig != null && cacheConfig.timeout > 0 && list != null) {
                // Timeout is in seconds: 30 gives 30000 ms, and an ad created 31000 ms ago is
                // removed.
                long timeoutMs = cacheConfig.timeout * 1000L;
                if (list.removeIf(ad -> ad != null && now - ad.getCreateTime() > timeoutMs)) {
                    AdLog.log("adSdk **** 移除过期缓存广告 :" + entry.getKey());
                }
            }
            // Removed through the iterator so the map can change during the walk.
            if (list == null || list.isEmpty()) types.remove();
        }
    }
}
