/*
 * Sizes reward-video preloading from the ads already held in the bidding and fallback caches, and
 * clears those caches for platforms the remote config marks invalid. getAdTypePercentMap turns the
 * free room below MAX_CACHE_SIZE into per-platform request counts. Each count is weighted by how
 * many high-eCPM ads that platform already holds. getAdTypeMaxSize reads one platform's count back
 * from that map.
 */
package com.meltezo.adv2.model.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AdVideoUtils;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.BaseAdConfigEntity;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import app.debug.AdLog;
import session.AdSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MixRewardAdCacheManager {
    private static final String TAG = "MixRewardAdCacheManager";
    /**
     * Read once when the singleton is built: the config's adCacheMaxSize, or 100 when no config is
     * loaded yet.
     */
    private final int MAX_CACHE_SIZE = AdConfigData.getInstance()
            .getConfig() == null ? 100 : AdConfigData.getInstance()
            .getConfig().adCacheMaxSize;
    private final CopyOnWriteArrayList<CAdVideoData> rewardAdCacheList = new CopyOnWriteArrayList<>();

    /**
     * Counts, across all calls, the cached ads that fell below the eCPM threshold and were left
     * out of the shares.
     */
    private static long adNotAllocateCount = 0;

    /**
     * INSTANCE is created when Holder is first loaded, on the first getInstance or Holder.get
     * call.
     */
    public static final class Holder {
        public static MixRewardAdCacheManager get() {
            return INSTANCE;
        }

        private final static MixRewardAdCacheManager INSTANCE = new MixRewardAdCacheManager();

        private Holder() {
        }
    }

    /**
     * Maps the company name to its key through the AdVideoUtils checks. Returns 0 for a null or
     * empty map, and -1 when the name matches no platform or its key is absent.
     */
    public static int getAdTypeMaxSize(@Nullable HashMap<String, Integer> adTypePercentMap, @NonNull String adCompanyName) {
        if (adTypePercentMap == null || adTypePercentMap.isEmpty()) {
            return 0;
        }
        int thisTypeReqCount = -1;
        if (AdVideoUtils.isTtType(adCompanyName)) {
            Integer reqCount = adTypePercentMap.get("csj");
            thisTypeReqCount = reqCount != null ? reqCount : -1;
        } else if (AdVideoUtils.isGdtType(adCompanyName)) {
            Integer reqCount = adTypePercentMap.get("gdt");
            thisTypeReqCount = reqCount != null ? reqCount : -1;
        } else if (AdVideoUtils.isKsType(adCompanyName)) {
            Integer reqCount = adTypePercentMap.get("ks");
            thisTypeReqCount = reqCount != null ? reqCount : -1;
        } else if (AdVideoUtils.isBaiduType(adCompanyName)) {
            Integer reqCount = adTypePercentMap.get("baidu");
            thisTypeReqCount = reqCount != null ? reqCount : -1;
        }
        return thisTypeReqCount;
    }

    @Nullable
    public static HashMap<String, Integer> getAdTypePercentMap() {

        HashMap<String, Integer> map = new HashMap<>();

        //计算出当前可预请求数量
        List<CAdVideoData> currentCacheAdList = new ArrayList<>();
        currentCacheAdList.addAll(BiddingCacheService.getInstance().bidDataList);
        currentCacheAdList.addAll(AdCacheManagerV2.getInstance().getAllCacheAdList());
        // Returns null when both caches are empty or already at or above MAX_CACHE_SIZE.
        if (currentCacheAdList.isEmpty()) {
            return null;
        }
        int remainingCount = MixRewardAdCacheManager.getInstance().MAX_CACHE_SIZE - currentCacheAdList.size();

        if (remainingCount <= 0) {
            return null;
        }
        // Example: MAX_CACHE_SIZE 100 with 60 cached gives remaining 40 and max(80, 60 / 5 = 12) =
        // 80 requests to share out.
        int totalResultCount = Math.max(remainingCount * 2, currentCacheAdList.size() / 5);

        //获取总体缓存ecpm前n分位
        double totalCacheTargetEcpm = AdCachePointer.getPercentileEcPmByAllCache(AdConfigData.getInstance().getConfig().adCacheAllocatePercent);

        int csjCount = 0;
        int gdtCount = 0;
        int ksCount = 0;
        int baiduCount = 0;
        // Only ads whose coefficient eCPM reaches the percentile threshold count. Those below it
        // only increase adNotAllocateCount, and qualifying ads from no known platform count
        // nowhere.
        for (CAdVideoData adCacheData : currentCacheAdList) {
            String companyName = String.valueOf(adCacheData.getAdType());
            if (adCacheData.getConfig().getCoefEcpm() >= totalCacheTargetEcpm) {
                if (AdVideoUtils.isKsType(companyName)) {
                    ksCount++;
                } else if (AdVideoUtils.isTtType(companyName)) {
                    csjCount++;
                } else if (AdVideoUtils.isGdtType(companyName)) {
                    gdtCount++;
                } else if (AdVideoUtils.isBaiduType(companyName)) {
                    baiduCount++;
                }
            } else {
                adNotAllocateCount++;
            }
        }
        int totalCount = (csjCount + gdtCount + ksCount + baiduCount);
        // Null when no qualifying ad belongs to a known platform, which also keeps the divisions
        // below from dividing by zero.
        if (totalCount == 0) {
            return null;
        }
        // Shares are rounded up: csj 3 and gdt 1 out of 80 requests give csj 60, gdt 20, ks 0 and
        // baidu 0. With uneven splits the rounded shares can add up to more than totalResultCount.
        map.put("csj", (int) Math.ceil(csjCount * 1.0 / totalCount * 1.0 * totalResultCount));
        map.put("gdt", (int) Math.ceil(gdtCount * 1.0 / totalCount * 1.0 * totalResultCount));
        map.put("ks", (int) Math.ceil(ksCount * 1.0 / totalCount * 1.0 * totalResultCount));
        map.put("baidu", (int) Math.ceil(baiduCount * 1.0 / totalCount * 1.0 * totalResultCount));

        AdLog.log(TAG + "," + "totalReqCount=" + totalResultCount + "," + "totalCount=" + totalCount + ","
                + "csjCount=" + csjCount + ","
                + "gdtCount=" + gdtCount + ","
                + "ksCount=" + ksCount + ","
                + "baiduCount=" + baiduCount
        );

        return map;
    }

    private MixRewardAdCacheManager() {
    }

    public static synchronized MixRewardAdCacheManager getInstance() {
        return Holder.get();
    }

    /**
     * 根据广告商id判断是否需要清空广告广告，实现clearCache
     */
    public static void tryClearCacheByAdType(@NonNull String adCompanyName) {
        // When the config's adInvalidRewardPlatforms contains this exact company name, that type's
        // ads are removed from both the bidding and fallback caches, and session 3212 reports the
        // removed counts. Otherwise session 3211 reports the list, or null, and the caches are
        // left unchanged.
        int bidRemoveSize;
        int fallRemoveSize;
        BaseAdConfigEntity configEntity = AdConfigData.getInstance().getConfig();
        if (configEntity != null && configEntity.adInvalidRewardPlatforms != null && !configEntity.adInvalidRewardPlatforms.isEmpty()
                && configEntity.adInvalidRewardPlatforms.contains(adCompanyName)) {
            bidRemoveSize = BiddingCacheService.getInstance().removeBidVideoByType(adCompanyName);
            fallRemoveSize = AdCacheManagerV2.getInstance().removeCacheVideoByType(adCompanyName);

            new AdSession("clearAdCache").setId(3212)
                    .setMessage("[clearCacheByAdType]AdConfig 命中策略：adInvalidRewardPlatforms="
                            + configEntity.adInvalidRewardPlatforms.toString() + ",adCompanyName=" + adCompanyName
                            + ",removedCount=" + (bidRemoveSize + fallRemoveSize) + ",bidRemoveSize=" + bidRemoveSize + ",fallRemoveSize=" + fallRemoveSize)
                    .report();
        } else {
            new AdSession("clearAdCache").setId(3211)
                    .setMessage("[clearCacheByAdType]AdConfig 未命中策略：adInvalidRewardPlatforms="
                            + (configEntity == null || configEntity.adInvalidRewardPlatforms == null ? "null" : configEntity.adInvalidRewardPlatforms.toString()) + ",adCompanyName=" + adCompanyName)
                    .report();
        }
    }
}
