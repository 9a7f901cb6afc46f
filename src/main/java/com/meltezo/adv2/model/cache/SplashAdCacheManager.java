/*
 * Keeps a process-wide store of preloaded splash ads keyed by ad type, along with the per-type
 * cache settings, and hands them out to callers. setCacheConfig stores the JSON settings and calls
 * initCache, which groups the configured type keys by their first four characters. loadCache then
 * splits each group in half and runs a SplashCacheLoader_new for each half on the shared thread
 * pool. The loaders' results fill videoCacheMap, and their finish counts are summed until every
 * queued type is accounted for. checkCacheNeedLoad reruns the same flow for types whose entry is
 * missing or older than its timeout. getSplashAd hands out a cached entry once, and getAdPlan
 * delivers a splash plan from stored preferences and the server.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;
import android.text.TextUtils;

import app.AdSdkManager;
import app.debug.SharedPrefs;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.AdRequestCallback;
import callback.LoadCallback;
import app.debug.AdLog;
import app.util4.ActivityStack;
import util.CipherUtil;
import util.DecodeUtil;
import app.util4.ListUtils;
import util.ThreadManager;
import json.GsonHolder;

public class SplashAdCacheManager{

    /**
     * Single instance, created lazily by getInstance, which also runs init to create the maps.
     */
    private static SplashAdCacheManager instance;

    /**
     * Raw JSON settings whose keys are ad type numbers as strings and whose values parse to
     * AdConfig.CacheConfig; null until setCacheConfig runs, and every public entry point checks it
     * first.
     */
    private JsonObject splashAdCacheConfig;

    /**
     * Queued ad types grouped by key prefix, so "10021" and "1002" both land in the list under
     * "1002"; loadCache walks this map.
     */
    private ConcurrentHashMap<String, List<String>> needCacheType;

    /**
     * All configured type keys for the current round; checkCacheNeedLoad refills it and scans it
     * to choose what to queue.
     */
    private CopyOnWriteArrayList<String> cacheTypes;
    /**
     * Type keys queued in the current round; its size is the total that onLoadAllFinish counts up
     * to.
     */
    private CopyOnWriteArrayList<String> needCacheTypes;

    /**
     * One preloaded ad per ad type, filled by loader callbacks and drained by getSplashAd; a newer
     * load for the same type replaces the older entry.
     */
    private ConcurrentHashMap<Integer, CAdSplashData> videoCacheMap;
    /**
     * Parsed per-type settings memoized by getCacheConfigByType; setCacheConfig does not clear it,
     * and getSplashAd writes the last request's posId and adId into these objects.
     */
    private ConcurrentHashMap<Integer, AdConfig.CacheConfig> cacheConfigs;

    /**
     * True until the first round completes; hitFinish clears it, which limits the empty-result
     * retry to the first round.
     */
    private boolean isFirst = true;
    /**
     * Set when a round starts and cleared in onLoadAllFinish; while it is set, initCache and
     * checkCacheNeedLoad only log and return.
     */
    private boolean isLoading;
    private boolean isTryAgain = false;
    private boolean isCall = false;

    /**
     * Running sum of the finished-type counts reported by loaders in this round; reset to zero at
     * each round start.
     */
    private int initCacheIndex;
    /**
     * Activity used for ad requests; getActivity keeps it until it is finishing or destroyed, then
     * replaces it with the top activity from ActivityStack.
     */
    private Activity activity;
    private long startTime;

    public static SplashAdCacheManager getInstance() {
        if (instance == null) {
            instance = new SplashAdCacheManager();
            instance.init();
        }

        return instance;
    }

    private void init() {
        videoCacheMap = new ConcurrentHashMap<>();
        cacheConfigs = new ConcurrentHashMap<>();
        startTime = System.currentTimeMillis();
    }

    private Activity getActivity() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = ActivityStack.getTopActivityInstance();
        }
        return activity;
    }

    /**
     * Only stores an activity while none is held, so later calls are ignored; getActivity may
     * still swap the stored one out once it finishes.
     */
    public void setActivity(Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    /**
     * New settings start a full load round at once, unless a round is already running, in which
     * case they are kept but no round starts.
     */
    public void setCacheConfig(JsonObject config) {
        this.splashAdCacheConfig = config;
        initCache();
    }

    /**
     * Returns the memoized settings for adType, or else parses the JSON entry under its decimal
     * string key and memoizes it; returns null when neither exists. A type parsed once keeps that
     * object even after setCacheConfig supplies new JSON.
     */
    public AdConfig.CacheConfig getCacheConfigByType(int adType) {
        AdConfig.CacheConfig cacheConfig = null;
        if (cacheConfigs.containsKey(adType)) {
            cacheConfig = cacheConfigs.get(adType);
        } else if (splashAdCacheConfig != null) {
            JsonElement config = splashAdCacheConfig.getAsJsonObject(String.valueOf(adType));
            if (config != null) {
                cacheConfig = GsonHolder.parseJson(config.toString(), AdConfig.CacheConfig.class);
                cacheConfigs.put(adType, cacheConfig);
            }
        }

        return cacheConfig;
    }

    /**
     * Starts a round over every configured type with no freshness check: it resets the counter,
     * rebuilds both key lists from the JSON keys, sets isLoading, then groups and loads.
     */
    private void initCache() {
        if (splashAdCacheConfig != null && !isLoading) {
            if (needCacheType == null) {
                needCacheType = new ConcurrentHashMap<>();
            }
            needCacheType.clear();

            initCacheIndex = 0;
            Set<String> typeSet = splashAdCacheConfig.keySet();
            needCacheTypes = new CopyOnWriteArrayList<>(typeSet);
            cacheTypes = new CopyOnWriteArrayList<>(typeSet);

            // Set before loading so that calls made while the loaders run return early.
            isLoading = true;

            // group ad types by their first four characters
            for (String needCache : needCacheTypes) {
                String type;
                // Keys of up to four characters form their own group, so "123" stays "123" while
                // "100210" joins "1002".
                if (needCache.length() > 4) {
                    type = needCache.substring(0, 4);
                } else {
                    type = needCache;
                }

                if (!needCacheType.containsKey(type)) {
                    List<String> adTypes = new ArrayList<>();
                    adTypes.add(needCache);
                    needCacheType.put(type, adTypes);
                } else {
                    needCacheType.get(type).add(needCache);
                }
            }

            loadCache();
        } else {
            AdLog.log("adSdk **** 开屏任务进行中或未配置");
        }
    }


    /**
     * Expects initCache to have run first, since it clears the map and lists that initCache
     * creates. Unlike initCache, it queues only types that have settings and no fresh cached ad,
     * and it starts a round only when at least one type is queued.
     */
    public void checkCacheNeedLoad() {
        AdLog.log("adSdk **** 检测缓存状态");

        if (splashAdCacheConfig != null && !isLoading) {
            initCacheIndex = 0;

            Set<String> index = splashAdCacheConfig.keySet();

            needCacheType.clear();
            needCacheTypes.clear();
            cacheTypes.clear();
            cacheTypes.addAll(new ArrayList<>(index));

            for (String type : cacheTypes) {
                // Keys must be decimal integers; a non-numeric key throws NumberFormatException
                // here.
                int adType = Integer.parseInt(type);
                AdConfig.CacheConfig cacheConfig = getCacheConfigByType(adType);
                if (cacheConfig == null) {
                    continue;
                }

                // An entry stays fresh while its age in milliseconds is at most timeout times
                // 1000; with timeout 300, an ad created 200 s ago is skipped and one created 301 s
                // ago is queued again.
                if (videoCacheMap.containsKey(adType) && System.currentTimeMillis() - videoCacheMap.get(adType).getCreateTime() <= cacheConfig.timeout * 1000) {
                    continue;
                }

                AdLog.log("adSdk **** 加入缓存任务：adType:" + adType);

                needCacheTypes.add(type);
            }

            if (ListUtils.isNotEmpty(needCacheTypes)) {
                isLoading = true;

                // Same prefix grouping as initCache, applied only to the types queued above.
                for (String needCache : needCacheTypes) {
                    String type;
                    if (needCache.length() > 4) {
                        type = needCache.substring(0, 4);
                    } else {
                        type = needCache;
                    }

                    if (!needCacheType.containsKey(type)) {
                        List<String> adTypes = new ArrayList<>();
                        adTypes.add(needCache);
                        needCacheType.put(type, adTypes);
                    } else {
                        needCacheType.get(type).add(needCache);
                    }
                }

                AdLog.log("adSdk **** 开始缓存任务：" + needCacheTypes.size());

                loadCache();
            }
        } else {
            AdLog.log("adSdk **** 任务进行中或未配置");
        }

    }

    /**
     * Submits two tasks to the shared executor, one per half, and each task builds its own loader.
     * Both share the same callback and the submission time, and each looks up the activity when it
     * runs, on the worker thread.
     */
    private void getCacheFromThreadPool(final LoadCallback cacheLoadCall, List<String> firstTypes, List<String> secondTypes) {
        final long loadTime = System.currentTimeMillis();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                new SplashCacheLoader_new(getActivity(), cacheLoadCall, firstTypes).start(loadTime);
            }
        };
        ThreadManager.getInstance().getExecutor().execute(runnable);

        runnable = new Runnable() {

            @Override
            public void run() {
                new SplashCacheLoader_new(getActivity(), cacheLoadCall, secondTypes).start(loadTime);
            }
        };
        ThreadManager.getInstance().getExecutor().execute(runnable);
    }


    private void loadCache() {
        // One callback object serves every loader of the round, so the per-loader counts it
        // receives add up across all groups.
        LoadCallback cacheLoadCall = new LoadCallback() {
            @Override
            public void onItemLoad(Object object) {
                CAdSplashData adSplash = (CAdSplashData) object;
                onItemLoad(adSplash);
            }

            // Keys the result by the ad type in its own config, so a later result for the same
            // type overwrites an earlier one; null results are dropped.
            public void onItemLoad(CAdSplashData adSplash) {
                if (adSplash != null) {
                    videoCacheMap.put(adSplash.getConfig().getAdType(), adSplash);
                }
            }

            @Override
            public void onLoadAllFinish(int localCount) {
                // initCacheIndex is updated from several loader threads, so the addition and the
                // completion check happen together under this class lock.
                synchronized (SplashAdCacheManager.class) {
                    initCacheIndex += localCount;
                    // The round ends only when the summed counts reach the queued total; with 5
                    // queued types split 2 and 3, the reports 2 and 3 reach 5.
                    if (initCacheIndex >= needCacheTypes.size()) {
                        AdLog.log("adSdk cacheLoader **** onFinish");
                        // Cleared before the retry below so that initCache passes its isLoading
                        // guard.
                        isLoading = false;

                        // first round loaded nothing: start over once
                        if (isFirst && videoCacheMap.size() == 0) {
                            isTryAgain = true;

                            // Dropping the group map makes initCache build a fresh one for the
                            // retry.
                            needCacheType = null;

                            // hitFinish below then clears isFirst, so a round that ends after this
                            // point cannot trigger another retry.
                            initCache();
                        }

                        if (isTryAgain) {
                            isTryAgain = false;
                        }

                        hitFinish();
                    }
                }
            }
        };

        // Each group is split at size / 2: a group of 1 gives an empty first half and a one-item
        // second half, and a group of 5 gives halves of 2 and 3. An empty half reports nothing,
        // which leaves the sum unchanged.
        for (String key : needCacheType.keySet()) {
            List<String> typeList = needCacheType.get(key);
            if (ListUtils.isEmpty(typeList)) {
                continue;
            }

            int half = typeList.size() / 2;
            List<String> firstTypes = new ArrayList<>();
            firstTypes.addAll(needCacheType.get(key).subList(0, half));

            List<String> secondTypes = new ArrayList<>();
            secondTypes.addAll(needCacheType.get(key).subList(half, typeList.size()));
            getCacheFromThreadPool(cacheLoadCall, firstTypes, secondTypes);
        }
    }

    /**
     * Acts on the first completed round only: it clears isFirst and, while the stored
     * AD_REPORT_COUNT is below 100, also clears AdSdkManager.coldBootPublic.
     */
    private void hitFinish() {
        if (isFirst && videoCacheMap != null) {
            isFirst = false;
            if (SharedPrefs.getInt("AD_REPORT_COUNT", 0) < 100) {
                AdSdkManager.coldBootPublic = false;
            }
        }
    }

    /**
     * With no settings at all, it reports noConfig and then either noCache, when isOnCache is set,
     * or the result of a direct splash load. A missing per-type setting triggers the direct load
     * only when isOnCache is false. In every other case it answers from videoCacheMap.
     */
    public void getSplashAd(BaseAdRequestConfig config, final boolean isOnCache, final AdRequestCallback cacheCallBack) {
        if (splashAdCacheConfig == null) {
            AdLog.log("adSdk **** splashAdCacheConfig is null");
            cacheCallBack.noConfig();
            if (isOnCache) {
                cacheCallBack.noCache();
            } else {
                AdSdkManager.getInstance().loadSplash(activity, config, new AdCallBack<CAdSplashData>() {
                    @Override
                    public void onAdLoad(CAdSplashData data) {
                        cacheCallBack.loaded(data);
                    }

                    @Override
                    public void onAdFail(String msg) {
                        AdLog.log("adSdk **** 无缓存配置 请求第三方 :" + msg);
                        cacheCallBack.noCache();
                    }
                });
            }
            return;
        }

        AdLog.log("adSdk **** config.getAdType()" + config.getAdType());
        AdLog.log("adSdk **** splashAdCacheConfig" + splashAdCacheConfig.toString());

        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(config.getAdType());
        if (cacheConfig == null && !isOnCache) {
            AdLog.log("adSdk **** cacheConfig is null");
            cacheCallBack.noConfig();
            AdSdkManager.getInstance().loadSplash(activity, config, new AdCallBack<CAdSplashData>() {
                @Override
                public void onAdLoad(CAdSplashData data) {
                    cacheCallBack.loaded(data);
                }

                @Override
                public void onAdFail(String msg) {
                    AdLog.log("adSdk **** 无缓存配置 请求第三方 :" + msg);
                    cacheCallBack.noCache();
                }
            });
            return;
        }

        // A missing entry reports noCache; no load is started from here.
        CAdSplashData cAdVideoData = videoCacheMap.get(config.getAdType());
        if (cAdVideoData == null) {
            AdLog.log("adSdk **** cAdVideoData is null");
            cacheCallBack.noCache();
            return;
        }

        // An entry older than timeout seconds is dropped and reported through SdkHit as
        // cache_load_time_over before noCache is sent.
        if (System.currentTimeMillis() - cAdVideoData.getCreateTime() > cacheConfig.timeout * 1000) {
            AdLog.log("adSdk **** cAdVideoData is timeout");
            videoCacheMap.remove(config.getAdType());

            SdkHit.hit("cache_load_time_over", "0", 0L, "cache", 0, false, false, false, 0);

            AdLog.log("adSdk **** 移除过期广告 :" + config.getAdType());

            cacheCallBack.noCache();
            return;
        }
        AdLog.log("adSdk **** 未过期");
        // Each cached ad is handed out once; its entry is removed before delivery.
        videoCacheMap.remove(config.getAdType());
        // The posId and adId of this request are written into the memoized settings, which
        // SplashCacheLoader_new reads for its next requests of this type.
        cacheConfig.posId = config.getPosId();
        cacheConfig.adId = config.getAdid();
        cacheConfigs.put(config.getAdType(), cacheConfig);
        // The caller's page replaces the "cache" page set by the loader, and the ad is flagged as
        // served from cache.
        cAdVideoData.getConfig().setAdPage(config.getAdPage());
        cAdVideoData.setCache(true);
        cacheCallBack.loaded(cAdVideoData);
    }


    /**
     * Delivers the plan for posId to call. A stored plan with a non-empty adIdList is delivered at
     * once, and the server result is then only saved. Otherwise a flag kept for this call makes
     * the server result be delivered.
     */
    public void getAdPlan(final int posId, final DCall<AdEntity> call) {
        boolean needCall = false;
        String splashPlan = SharedPrefs.getString("SPLASH_PLAN" + posId);

        AdEntity config = null;
        try {
            config = GsonHolder.getGson().fromJson(splashPlan, AdEntity.class);
            if (config == null || config.adIdList == null || config.adIdList.size() == 0) {
                needCall = true;
            } else {
                call.back(config);
            }
        } catch (Exception e) {
            AdLog.log("adSdk *** 开屏实体类转换失败：" + e.getStackTrace());
        }

        // cache is true for any parsed plan, even one whose adIdList is empty.
        boolean cache = config != null;
        if (cache) {
            AdLog.log("adSdk **** 存在开屏策略缓存");
        } else {
            AdLog.log("adSdk **** 不存在开屏策略缓存");
        }

        System.currentTimeMillis();
        // outofTime matters only in onFailure: when there is no stored text there, null is
        // delivered only if no plan was parsed at the start.
        final boolean outofTime = cache;
        final boolean callWithPlan = needCall;

        // The server request is always made, whether or not a stored plan was already delivered.
        ApiSdkLoaderAd.getInstance().getAd(posId).subscribe(new ResponseObserver<BaseResponse>(null) {

            @Override
            public void onSuccess(BaseResponse baseAdsConfig) {
                AdLog.log("adSdk **** 开屏广告策略接口请求成功code:" + baseAdsConfig.code + ",message:"
                        + baseAdsConfig.message);

                AdEntity config = null;

                // The response code selects the decoding: with 1, result is re-serialized with
                // Gson and parsed; with 0, it is decrypted with CipherUtil; with 2, it is decoded
                // with DecodeUtil; any other code delivers null at once.
                if (baseAdsConfig.code == 1) {
                    try {
                        String json = new Gson().toJson(baseAdsConfig.result);
                        config = GsonHolder.getGson().fromJson(json, AdEntity.class);
                        AdLog.log("adSdk **** config:" + config.toString());
                    } catch (Exception e) {
                        AdLog.log("adSdk **** SdkAdLoader failed error:" + e.getMessage());
                    }
                } else if (baseAdsConfig.code == 0) {
                    try {
                        String encodeCode = baseAdsConfig.result + "";
                        String decodeCode = CipherUtil.decrypt(encodeCode, CipherUtil.KEY);
                        config = GsonHolder.getGson().fromJson(decodeCode, AdEntity.class);
                        AdLog.log("adSdk **** config:" + decodeCode);
                    } catch (Exception e) {
                        AdLog.log("adSdk **** SdkAdLoader failed error:" + e.getMessage());
                    }
                } else if (baseAdsConfig.code == 2) {
                    try {
                        String encodeCode = baseAdsConfig.result + "";
                        String decodeCode = DecodeUtil.decode(encodeCode);
                        config = GsonHolder.getGson().fromJson(decodeCode, AdEntity.class);
                        AdLog.log("adSdk **** config:" + decodeCode);
                    } catch (Exception e) {
                        AdLog.log("adSdk **** SdkAdLoader failed error:" + e.getMessage());
                    }
                } else {
                    AdLog.log("adSdk **** 广告策略接口请求失败 response code:" + baseAdsConfig.code);
                    call.back(null);
                    return;
                }

                // A failed parse delivers null, even if a stored plan was already delivered above.
                if (config == null) {
                    if (AdConfigData.getInstance().getConfig() != null && AdConfigData.getInstance().getConfig().isUploadErrorLog) {
                    }
                    call.back(null);
                    return;
                }

                AdSdkManager.getInstance().setCanExposure(config.canExposure);

                try {
                    // The plan is stored under the same key that is read at the start and in
                    // onFailure, so its toString text is what gets parsed back later.
                    SharedPrefs.edit().putString("SPLASH_PLAN" + posId, config.toString()).apply();

                    // The server plan reaches the caller only when no usable stored plan was
                    // delivered at the start.
                    if (callWithPlan) {
                        call.back(config);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLog.log("adSdk ****开屏策略存储异常");
                    call.back(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                AdLog.log("adSdk **** 开屏广告策略接口请求失败" + e.getMessage());
                // On request failure, any stored plan is parsed and delivered, whether or not it
                // was already delivered at the start.
                String splashPlan = SharedPrefs.getString("SPLASH_PLAN" + posId);
                if (!TextUtils.isEmpty(splashPlan)) {
                    AdLog.log("adSdk **** 开屏广告策略接口请求失败，获取缓存数据AdEntity：" + splashPlan);

                    AdEntity config = GsonHolder.getGson().fromJson(splashPlan, AdEntity.class);

                    call.back(config);
                    return;
                }

                if (!TextUtils.isEmpty(e.getMessage())) {
                    if (AdConfigData.getInstance().getConfig() != null && AdConfigData.getInstance().getConfig().isUploadErrorLog) {
                        e.getMessage();
                    }
                }
                AdLog.log("adSdk **** 广告策略接口请求失败");
                if (!outofTime) {
                    call.back(null);
                }
            }
        });
    }

}
