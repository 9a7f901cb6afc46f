/*
 * Keeps preloaded full-screen video ads keyed by integer ad type, driven by a JSON config whose
 * keys are type numbers. setCacheConfig groups the keys by their first four characters and starts
 * a first round after a delay. startExpToLoad later queues again the types that are missing or
 * expired. A round runs two FullScreenCacheLoader halves per group on a shared pool, routes loaded
 * items to the caller or to videoCacheMap, and sums the halves' counts until the round ends.
 */
package com.meltezo.adv2.model.cache;

import android.os.Handler;
import android.os.Looper;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import callback.AdRequestCallback;
import callback.LoadCallback;
import json.GsonHolder;
import app.debug.AdLog;
import helper.AdCacheHelper;
import app.util4.ActivityStack;
import app.util4.ListUtils;

public class FullScreenAdCacheManager {

    /**
     * Records whether a round has already handed an ad to its caller. startExpToLoad swaps in a
     * fresh false instance before each request. loadCache captures the instance current at its
     * start, so late callbacks of an older round test and set the older flag.
     */
    static AtomicBoolean isCallNoAd = new AtomicBoolean(false);


    private final ConcurrentHashMap<Integer, CAdData> cacheMap = new ConcurrentHashMap<>();
    /**
     * Loaded video ads keyed by ad type; a newer load of the same type replaces the older one.
     * checkCacheNeedLoad reads getCreateTime from here to judge expiry.
     */
    private final ConcurrentHashMap<Integer, CAdVideoData> videoCacheMap = new ConcurrentHashMap<>();

    private JsonObject cacheConfig;
    /**
     * Parsed per-type configs memoized by getCacheConfigByType. getAd writes into these same
     * objects, so later cache requests reuse the ids it sets.
     */
    private final ConcurrentHashMap<Integer, AdConfig.CacheConfig> cacheConfigs = new ConcurrentHashMap<>();

    private long startTime = System.currentTimeMillis();
    private Map<String, FullScreenCacheLoader> fullScreenCacheLoader;
    private CopyOnWriteArrayList<String> fullCacheTypes;
    private Map<String, List<String>> needCacheType;
    private CopyOnWriteArrayList<String> needCacheTypes;
    private int initCacheIndex;


    private FullScreenAdCacheManager() {
    }

    private static FullScreenAdCacheManager instance;

    /**
     * Delegates to Holder, whose static field is created once when Holder is first loaded, giving
     * a single lazily built instance without locking.
     */
    public static FullScreenAdCacheManager getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        private static final FullScreenAdCacheManager INSTANCE = new FullScreenAdCacheManager();

        private Holder() {
        }

        public static FullScreenAdCacheManager getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Must run before the other entry points. Until then cacheConfig is null, so
     * checkCacheNeedLoad and getAd return early, and the lists built by initCache do not exist
     * yet.
     */
    public void setCacheConfig(JsonObject config) {
        this.cacheConfig = config;
        initCache();
    }

    private void initCache() {
        if (cacheConfig == null) {
            AdLog.log("adSdk fullcc **** 任务进行中或未配置");
            return;
        }
        if (fullScreenCacheLoader == null) {
            fullScreenCacheLoader = new HashMap<>();
        }
        if (needCacheType == null) {
            needCacheType = new HashMap<>();
        }
        needCacheType.clear();

        // Reset at the start of a round; each round counts its finished items in loadCache.
        initCacheIndex = 0;
        AdLog.log("adSdk fullcc **** 缓存初始化位置");
        Set set = cacheConfig.keySet();

        //需要缓存的广告位
        needCacheTypes = new CopyOnWriteArrayList<String>(set);
        //所有广告位
        fullCacheTypes = new CopyOnWriteArrayList<String>(set);

        // Groups the keys by their first four characters. For keys 10011, 10012 and 1002 this
        // gives 1001 -> [10011, 10012] and 1002 -> [1002].
        for (String key : needCacheTypes) {
            String keys = "";
            if (key.length() > 4) {
                keys = key.substring(0, 4);
            } else {
                keys = key;
            }
            if (needCacheType.containsKey(keys)) {
                List<String> values = needCacheType.get(keys);
                values.add(key);
            } else {
                List<String> values = new ArrayList<>();
                values.add(key);
                needCacheType.put(keys, values);
            }
        }

        AdLog.log("adSdk fullcc **** " + AdConfigData.getInstance().getConfig().cacheDelayTime + "秒后开始缓存任务");
        // Waits delayFlMs from the shared config, then starts the first round with no caller, so
        // every loaded item is cached, and asks BiddingCacheService for its cache.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FullScreenAdCacheManager.this.loadCache(CacheEventType.init, null);
                BiddingCacheService.getInstance().toGetGdtCache(CacheEventType.init, true, null);
            }
        }, AdConfigData.getInstance().getConfig().delayFlMs);
    }


    /**
     * Starts one round over needCacheType. When no type is queued it returns at once, and no
     * finish or failure callback is sent.
     */
    private void loadCache(CacheEventType type, final AdCallBack<CAdVideoData> cAdCallBack) {
        final long time = System.currentTimeMillis();
        if (needCacheTypes.size() == 0) {
            return;
        }
        final int total = needCacheTypes.size();
        // A one-element array lets the anonymous callback change the count. Updates happen under
        // the AdCacheManagerV2.class lock.
        final int[] finished = {0};
        final AtomicBoolean callNoAd = isCallNoAd;
        final LoadCallback fc = new LoadCallback<CAdVideoData>() {
            @Override
            public void onItemLoad(CAdVideoData cAdVideoData) {
                if (cAdVideoData != null) {

                    // Only the first non-null item of a round wins the compareAndSet and goes to
                    // the caller uncached. Every later item, and every item of a round with no
                    // caller, is stored as cache.
                    if (cAdCallBack != null && callNoAd.compareAndSet(false, true)) {

                        cAdVideoData.setCache(false);
                        cAdCallBack.onAdLoad(cAdVideoData);
                    } else {

                        cAdVideoData.setCache(true);
                        videoCacheMap.put(cAdVideoData.getConfig().getAdType(), cAdVideoData);
                    }
                }
            }

            @Override
            public void onLoadAllFinish(int counts) {
                // Sums the counts reported by every half loader. Once the sum reaches the
                // round's number of types the round ends, and the lists are cleared so the next
                // check rebuilds them.
                synchronized (AdCacheManagerV2.class) {
                    finished[0] += counts;
                    if (finished[0] >= total) {
                        AdLog.log("adSdk fullcc cacheLoader **** onFinish " + total + " 条 缓存成功 " + videoCacheMap.size());
                        //并发拉取失败（无广告）
                        if (cAdCallBack != null && !callNoAd.get()) {
                            AdLog.log("adSdk fullcc 并发拉取失败");
                            cAdCallBack.onAdFail("拉取失败");
                        }
                        initCacheIndex = 0;
                        needCacheTypes.clear();
                        fullCacheTypes.clear();
                        hitFinish(type, time);
                    }
                }
            }
        };


        for (String keys : needCacheType.keySet()) {
            List<String> types = needCacheType.get(keys);
            if (ListUtils.isEmpty(types)) {
                continue;
            }
            // Splits each group into two halves, with the second taking the extra item. A group of
            // 5 gives 2 and 3. A group of 1 gives an empty first half, whose loader returns
            // without reporting, so only the second half adds to the total.
            int len = types.size();
            int start = len / 2;
            final List<String> startList = new ArrayList<>();
            startList.addAll(needCacheType.get(keys).subList(0, start));

            final List<String> toList = new ArrayList<>();
            toList.addAll(needCacheType.get(keys).subList(start, types.size()));

            getCacheFromThreadPool(fc, startList, toList);
        }


    }

    private void hitFinish(CacheEventType type, long time) {
        AdLog.log("adSdk fullcc 本次拉取：" + videoCacheMap.size() + "条 "
                + GsonHolder.toJson(AdCacheHelper.snapshot(null)) + " cost " + (System.currentTimeMillis() - time));
    }


    /**
     * Queues a type when its entry is missing or older than timeout seconds. Config types 1 and 2
     * are checked against videoCacheMap, where the loader puts both. Any other type is never queued. A
     * non-numeric key makes parseInt throw.
     */
    public void checkCacheNeedLoad(CacheEventType type, final AdCallBack<CAdVideoData> cAdCallBack) {
        AdLog.log("adSdk **** 检测缓存状态");
        if (cacheConfig == null) {
            AdLog.log("adSdk fullcc **** 任务进行中或未配置");
            return;
        }
        // Held while the lists are rebuilt and loadCache starts. Round-end callbacks take the same
        // lock, so they cannot clear the lists mid-rebuild.
        synchronized (AdCacheManagerV2.class) {
            initCacheIndex = 0;
            needCacheType.clear();
            needCacheTypes.clear();
            fullCacheTypes.clear();
            fullCacheTypes.addAll(new ArrayList<String>(cacheConfig.keySet()));

            for (String key : fullCacheTypes) {
                final int keys = Integer.parseInt(key);
                final AdConfig.CacheConfig config = getCacheConfigByType(keys);
                if (config == null) {
                    continue;
                }
                // timeout is in seconds. With timeout 1800 the limit is 1,800,000 ms, so an entry
                // created 31 minutes ago is queued again.
                if (config.type == 1 && (!videoCacheMap.containsKey(keys) || System.currentTimeMillis() - videoCacheMap.get(keys).getCreateTime() > (config.timeout * 1000))) {
                    AdLog.log("adSdk fullcc**** 加入缓存任务：adType:" + keys);
                    needCacheTypes.add(key);
                }
                if (config.type == 2 && (!videoCacheMap.containsKey(keys) || System.currentTimeMillis() - videoCacheMap.get(keys).getCreateTime() > (config.timeout * 1000))) {
                    AdLog.log("adSdk fullcc **** 加入缓存任务：adType:" + keys);
                    needCacheTypes.add(key);
                }
            }


            if (ListUtils.isNotEmpty(needCacheTypes)) {
                for (String key : needCacheTypes) {
                    String keys = "";
                    if (key.length() > 4) {
                        keys = key.substring(0, 4);
                    } else {
                        keys = key;
                    }
                    if (needCacheType.containsKey(keys)) {
                        List<String> values = needCacheType.get(keys);
                        values.add(key);
                    } else {
                        List<String> values = new ArrayList<>();
                        values.add(key);
                        needCacheType.put(keys, values);
                    }
                }
                AdLog.log("adSdk fullcc**** 开始缓存任务：" + needCacheTypes.size());
                loadCache(type, cAdCallBack);
            } else if (cAdCallBack != null) {
                cAdCallBack.onAdFail("拉取失败");
            }
        }
    }

    //获取缓存
    public void getAd(BaseAdRequestConfig config, AdRequestCallback rcall) {
        // Serves an ad from cacheMap and removes it, if the ad is within its type's timeout. A
        // missing config gives noConfig, and a missing or expired entry gives noCache. The local
        // cacheConfig below shadows the JSON field.
        if (cacheConfig == null) {
            rcall.noConfig();
            return;
        }
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(config.getAdType());
        if (cacheConfig == null) {
            rcall.noConfig();
            return;
        }
        CAdData ad = cacheMap.get(config.getAdType());
        if (ad == null) {
            rcall.noCache();
        } else {
            if (System.currentTimeMillis() - ad.getCreateTime() > (cacheConfig.timeout * 1000)) {
                cacheMap.remove(config.getAdType());
                AdLog.log("adSdk **** 移除过期广告 :" + config.getAdType());
                rcall.noCache();
            } else {
                AdLog.log("adSdk **** 未过期");
                cacheMap.remove(config.getAdType());
                // Writes the request's position and ad id into the memoized config, so later cache
                // loads for this type are requested with these ids.
                cacheConfig.posId = config.getPosId();
                cacheConfig.adId = config.getAdid();
                cacheConfigs.put(config.getAdType(), cacheConfig);
                ad.getConfig().setAdPage(config.getAdPage());
                ad.getConfig().setAdExt(config.getAdExt());
                rcall.loaded(ad);
            }
        }
    }

    /**
     * Parses the type's JSON object on first use and memoizes it. A key absent from the JSON
     * returns null and is not memoized, so it is looked up again on the next call.
     */
    public AdConfig.CacheConfig getCacheConfigByType(int key) {
        if (cacheConfigs.containsKey(key)) {
            return cacheConfigs.get(key);
        } else {
            if (this.cacheConfig != null) {
                JsonElement js = cacheConfig.getAsJsonObject(String.valueOf(key));
                if (js != null) {
                    AdConfig.CacheConfig config = GsonHolder.fromJson(js.toString(), AdConfig.CacheConfig.class);
                    cacheConfigs.put(key, config);
                    return config;
                }
            }
        }
        return null;
    }


    /**
     * 获取热数据
     */
    public ConcurrentHashMap<Integer, CAdVideoData> getHmap() {
        return videoCacheMap;
    }


    /**
     * 从线程池拿出线程来处理逻辑
     */
    private void getCacheFromThreadPool(final LoadCallback fc, final List<String> typeList, final List<String> toList) {
        // Submits two tasks to fullCachePool, one per half, which share the callback and the start
        // time. Each task takes the top activity when it runs, not when it is queued.
        final long time = System.currentTimeMillis();
        Runnable cacheLoader = new Runnable() {
            @Override
            public void run() {
                new FullScreenCacheLoader(ActivityStack.getTopActivity(), fc, typeList).start(time);
            }
        };
        AdCachePool.getInstance().fullCachePool.execute(cacheLoader);

        Runnable cacheLoader2 = new Runnable() {
            @Override
            public void run() {
                new FullScreenCacheLoader(ActivityStack.getTopActivity(), fc, toList).start(time);
            }
        };
        AdCachePool.getInstance().fullCachePool.execute(cacheLoader2);

    }


    /**
     * Resets the first-item flag, then on a pool thread runs checkCacheNeedLoad and the bidding
     * cache request in turn. Exceptions from either, such as parseInt on a non-numeric key, are
     * only logged, so the bidding request still runs after a failed check.
     */
    public static void startExpToLoad(final CacheEventType type, final AdCallBack<CAdVideoData> cAdCallBack) {
        AdLog.log("adSdk fullcc threaddd " + Thread.currentThread().getName());
        FullScreenAdCacheManager.isCallNoAd = new AtomicBoolean(false);
        AdCachePool.getInstance().fullCachePool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLog.log("adSdk fullcc threaddd " + Thread.currentThread().getName());
                    try {
                        getInstance().checkCacheNeedLoad(type, cAdCallBack);
                    } catch (Exception e) {
                        AdLog.log("adSdk" + e.getMessage());
                    }
                } catch (Exception e) {
                    AdLog.log("adSdk" + e.getMessage());
                }
                try {
                    //拉取广点通缓存
                    BiddingCacheService.getInstance().toGetGdtCache(CacheEventType.init, true, null);
                } catch (Exception e) {
                    AdLog.log("adSdk" + e.getMessage());
                }
            }
        });
    }

}
