/*
 * Keeps an in-memory cache of interstitial image ads, one per numeric ad type, driven by a JSON
 * config whose keys are those ad types. setCacheConfig stores the config and starts a full load.
 * The load groups keys by their first four characters, splits each group in half, and runs
 * ImageCacheLoader_new for each half on the shared executor. One callback collects results into
 * the static videoCacheMap and counts finished types under a class lock until the round ends.
 * checkCacheNeedLoad reloads only missing or expired types, and getMaxEcpmDa hands out and removes
 * the head of the sorted cache.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import app.AdSdkManager;
import app.AdVideoUtils;
import app.debug.SharedPrefs;
import callback.LoadCallback;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import json.GsonHolder;
import app.debug.AdLog;
import helper.AdCacheHelper;
import app.util4.ActivityStack;
import app.util4.ListUtils;
import util.ThreadManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IstImageAdCacheManager {
    private static IstImageAdCacheManager instance;

    /**
     * Keyed by the ad type from each loaded ad's config, so a later load of the same type replaces
     * the older entry.
     */
    public static ConcurrentHashMap<Integer, CAdData> videoCacheMap;
    private JsonObject splashAdCacheConfig;
    private ConcurrentHashMap<Integer, AdConfig.CacheConfig> cacheConfigs;

    private long startTime;
    /**
     * Running total of the counts reported by onLoadAllFinish; the round is complete once it
     * reaches needCacheTypes.size().
     */
    private int initCacheIndex;
    /**
     * Both initCache and checkCacheNeedLoad do nothing while this is true, so a new round is not
     * started during one.
     */
    private boolean isLoading;
    private CopyOnWriteArrayList<String> needCacheTypes;
    private CopyOnWriteArrayList<String> cacheTypes;
    /**
     * Groups the types to load by their first four characters, or the whole key when it has four
     * or fewer; e.g. keys 10011, 10012 and 2001 give 1001 -> [10011, 10012] and 2001 -> [2001].
     */
    private ConcurrentHashMap<String, List<String>> needCacheType;
    private boolean isFirst = true;
    private boolean isTryAgain = false;
    private Activity activity;

    /**
     * Reuses the stored activity while it is still alive, otherwise takes the top of
     * ActivityStack.
     */
    private Activity getActivity() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = ActivityStack.getTopActivityInstance();
        }
        return activity;
    }

    /**
     * Both halves share one loadTime and one callback, and each runs on the ThreadManager
     * executor.
     */
    private void getCacheFromThreadPool(final LoadCallback cacheLoadCall, final List<String> type1, final List<String> type2) {
        final long loadTime = System.currentTimeMillis();
        Runnable command = new Runnable() {
            @Override
            public void run() {
                new ImageCacheLoader_new(getActivity(), cacheLoadCall, type1).start(loadTime);
            }
        };
        ThreadManager.getInstance().getExecutor().execute(command);

        Runnable command2 = new Runnable() {
            @Override
            public void run() {
                new ImageCacheLoader_new(getActivity(), cacheLoadCall, type2).start(loadTime);
            }
        };
        ThreadManager.getInstance().getExecutor().execute(command2);
    }


    public static IstImageAdCacheManager getInstance() {
        if (instance == null) {
            instance = new IstImageAdCacheManager();
            instance.init();
        }
        return instance;
    }

    /**
     * Acts only on the first completed round: if the stored AD_REPORT_COUNT is below 100 it clears
     * AdSdkManager.coldBootSuper.
     */
    private void hitFinish() {
        if (isFirst && videoCacheMap != null) {
            isFirst = false;
            int count = SharedPrefs.getInt("AD_REPORT_COUNT", 0);
            if (count < 100) {
                AdSdkManager.coldBootSuper = false;
            }
        }
    }

    /**
     * 初始化缓存
     */
    private void init() {
        videoCacheMap = new ConcurrentHashMap<>();
        cacheConfigs = new ConcurrentHashMap<>();
        startTime = System.currentTimeMillis();
    }


    /**
     * Full load of every configured type; needs splashAdCacheConfig set and no round running, and
     * creates the collections that checkCacheNeedLoad later reuses. After starting the loaders it
     * asks InsertBiddingService to fill its cache with the init event.
     */
    private void initCache() {
        if (splashAdCacheConfig != null && !isLoading) {
            if (needCacheType == null) {
                needCacheType = new ConcurrentHashMap<>();
            }
            initCacheIndex = 0;
            Set<String> cacheKeys = splashAdCacheConfig.keySet();
            needCacheTypes = new CopyOnWriteArrayList<>(cacheKeys);
            cacheTypes = new CopyOnWriteArrayList<>(cacheKeys);

            isLoading = true;
            for (String item : needCacheTypes) {
                String itemPre;
                if (item.length() > 4) {
                    itemPre = item.substring(0, 4);
                } else {
                    itemPre = item;
                }
                if (needCacheType.containsKey(itemPre)) {
                    needCacheType.get(itemPre).add(item);
                } else {
                    List<String> ids = new ArrayList<>();
                    ids.add(item);
                    needCacheType.put(itemPre, ids);
                }
            }
            loadCache();
            InsertBiddingService.getInstance().insertBidCache(CacheEventType.init, null);
        } else {
            AdLog.log("adSdk ist **** 静态图任务进行中或未配置");
        }
    }

    /**
     * Builds one callback shared by every loader of the round, then starts two loaders per prefix
     * group. Example: [10011, 10012] splits at half = 1 into [10011] and [10012]; a one-item group
     * gives half = 0, so the first list is empty.
     */
    private void loadCache() {
        final LoadCallback cacheListener = new LoadCallback() {
            @Override
            public void onItemLoad(Object o) {
                CAdData data = (CAdData) o;
                if (data != null) {
                    videoCacheMap.put(data.getConfig().getAdType(), data);
                }
            }

            @Override
            public void onLoadAllFinish(int count) {
                // Loaders finish on executor threads, so the counter is updated under the class
                // lock.
                synchronized (IstImageAdCacheManager.class) {
                    initCacheIndex += count;
                    if (initCacheIndex >= needCacheTypes.size()) {
                        isLoading = false;

                        // 首次拉取一个都没有拿到时重试一次
                        if (isFirst && videoCacheMap.size() == 0) {
                            // Clearing needCacheType makes initCache rebuild the grouping instead
                            // of appending to the old lists; this retry starts before hitFinish
                            // below clears isFirst.
                            isTryAgain = true;
                            needCacheType = null;
                            initCache();
                        }
                        if (isTryAgain) {
                            isTryAgain = false;
                        }

                        List<CAdData> dataList = new ArrayList<>();
                        dataList.addAll(videoCacheMap.values());
                        AdLog.log("adSdk ist 拉取完成 共拉取 " + initCacheIndex + " 拉取到 " + dataList.size() + "内存为： " + AdCacheHelper.format(dataList));
                        hitFinish();
                    }
                }
            }
        };

        for (String key : needCacheType.keySet()) {
            List<String> types = needCacheType.get(key);
            if (ListUtils.isEmpty(types)) {
                continue;
            }
            int half = types.size() / 2;
            List<String> list1 = new ArrayList<>();
            list1.addAll(needCacheType.get(key).subList(0, half));
            List<String> list2 = new ArrayList<>();
            list2.addAll(needCacheType.get(key).subList(half, types.size()));
            getCacheFromThreadPool(cacheListener, list1, list2);
        }
    }


    /**
     * 检测缓存
     */
    public void checkCacheNeedLoad() {
        // Unlike initCache, this queues only types with no cached ad or an expired one, and it
        // clears and refills the collections initCache created, so setCacheConfig must have run
        // first.
        AdLog.log("adSdk ist **** 静态图检测缓存状态");
        if (splashAdCacheConfig != null && !isLoading) {
            initCacheIndex = 0;
            needCacheType.clear();
            needCacheTypes.clear();
            cacheTypes.clear();
            List<String> typeList = new ArrayList<>(splashAdCacheConfig.keySet());
            cacheTypes.addAll(typeList);

            for (String item : cacheTypes) {
                // Config keys must be numeric strings, or parseInt throws; types without a config
                // entry are skipped.
                int type = Integer.parseInt(item);
                AdConfig.CacheConfig config = getCacheConfigByType(type);
                if (config == null) {
                    continue;
                }
                //无缓存，或有缓存但是超过缓存时间，加入待定
                if (!videoCacheMap.containsKey(type) ||
                        System.currentTimeMillis() - videoCacheMap.get(type).getCreateTime() > config.timeout * 1000) {
                    // timeout is in seconds: with timeout 300, an ad created more than 300000 ms
                    // ago is queued again.
                    AdLog.log("adSdk ist **** 加入缓存任务：" + "adType:" + type);
                    needCacheTypes.add(item);
                }
            }

            // If nothing is stale, isLoading stays false and no loaders start.
            if (ListUtils.isNotEmpty(needCacheTypes)) {
                isLoading = true;
                for (String item : needCacheTypes) {
                    String itemPre;
                    if (item.length() > 4) {
                        itemPre = item.substring(0, 4);
                    } else {
                        itemPre = item;
                    }
                    if (needCacheType.containsKey(itemPre)) {
                        needCacheType.get(itemPre).add(item);
                    } else {
                        List<String> ids = new ArrayList<>();
                        ids.add(item);
                        needCacheType.put(itemPre, ids);
                    }
                }
                AdLog.log("adSdk ist **** 开始缓存任务：" + needCacheTypes.size());
                loadCache();
            }
        } else {
            AdLog.log("adSdk ist **** 任务进行中或未配置");
        }
    }

    /**
     * Parses a type's config entry once and keeps it in cacheConfigs, so a later config change
     * does not refresh an entry already parsed. Returns null when there is no config or no key for
     * the type.
     */
    public AdConfig.CacheConfig getCacheConfigByType(int type) {
        if (cacheConfigs.containsKey(type)) {
            return cacheConfigs.get(type);
        } else {
            if (splashAdCacheConfig != null) {
                JsonElement json1 = splashAdCacheConfig.getAsJsonObject(String.valueOf(type));
                if (json1 != null) {
                    AdConfig.CacheConfig config = GsonHolder.fromJson(json1.toString(), AdConfig.CacheConfig.class);
                    cacheConfigs.put(type, config);
                    return config;
                }
            }
        }
        return null;
    }

    public ConcurrentHashMap<Integer, AdConfig.CacheConfig> getCacheConfigs() {
        return cacheConfigs;
    }

    /**
     * Takes the first ad of the list from AdVideoUtils.sortAdDataList, removes it from
     * videoCacheMap and marks it as cached, so each ad is handed out once. It looks the type up
     * again in the map, and returns null when the map is empty.
     */
    public CAdData getMaxEcpmDa() {
        if (videoCacheMap.size() > 0) {
            Collection<CAdData> coll = videoCacheMap.values();
            if (coll.size() > 0) {
                List<CAdData> listAdData = new ArrayList<>();
                listAdData.addAll(coll);
                listAdData = AdVideoUtils.sortAdDataList(listAdData);
                int key = listAdData.get(0).getConfig().getAdType();
                CAdData caData = videoCacheMap.get(key);
                if (caData != null) {
                    videoCacheMap.remove(key);
                    caData.setCache(true);
                }
                if (caData != null && caData.getConfig() != null) {
                    AdLog.log("adSdk ist 插屏 获取最高ecpm " + caData.getConfig().getCoefEcpm() + " @" + AdCacheHelper.format(listAdData));
                }
                return caData;
            }
        }
        return null;
    }

    /**
     * Replacing the config does not clear cacheConfigs, and the load is skipped while a round is
     * running.
     */
    public void setCacheConfig(JsonObject config) {
        this.splashAdCacheConfig = config;
        initCache();
    }

}
