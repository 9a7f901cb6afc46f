/*
 * A singleton cache for rewarded-video ads, filled in waterfall order and emptied by eCPM.
 * setCacheConfig stores a JSON object keyed by numeric ad type, and initCache or
 * checkCacheNeedLoad_two then decide which types to fetch and group them by their first four
 * characters. loadCache_two splits the groups into batches and submits them to AdCachePool, and
 * one shared LoadCallback files each loaded ad into videoCacheMapList under its ad type. Callers
 * later take the top-ranked ad with getMaxEcpmDa or compare it with the bidding cache in
 * getMaxEcpmAd. The two entry points return early when no config is set or another run holds
 * isLoading, and they share initCacheIndex, needCacheType and startTime.
 */
package com.meltezo.adv2.model.cache;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.IAdCacheManager;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.AdSdkManager;
import app.AdVideoUtils;
import cacheutil.CacheUtils;
import callback.AdRequestCallback;
import callback.LoadCallback;
import common.AdSwitch;
import json.GsonHolder;
import constants.AdConstants;
import helper.AdCacheHelper;
import app.debug.AdLog;
import session.AdSession;
import app.ad.AdSkipManager;
import app.util4.ActivityStack;
import app.util4.ListUtils;

public class AdCacheManagerV2 implements IAdCacheManager {

    /**
     * Runs once, when InnerHolder is first initialised. It passes false, so nothing is cleared and
     * only startTime is set.
     */
    private AdCacheManagerV2() {
        init(false);
    }

    /**
     * Uses the holder idiom: the JVM initialises InnerHolder lazily and only once, so the single
     * instance is built on the first call without explicit locking.
     */
    public static AdCacheManagerV2 getInstance() {
        return InnerHolder.getInstance10();
    }

    public static class InnerHolder {
        private static final AdCacheManagerV2 INSTANCE = new AdCacheManagerV2();

        private InnerHolder() {}

        public static AdCacheManagerV2 getInstance10() {
            return INSTANCE;
        }
    }

    /**
     * Set to true when a load run starts and back to false once every batch has reported, or when
     * a run has nothing to load. Unless isAllSub is 1, isBreakToNext uses it to refuse overlapping
     * runs.
     */
    public boolean isLoading;

    /**
     * Shared sequence value, reseeded from the clock by every loadCache_two call before its
     * batches are submitted.
     */
    public static AtomicInteger reqNum = new AtomicInteger(getLast6());

    /**
     * Keeps the digits after the first five of the millisecond clock. For the 13-digit string
     * "1234567890123" that is "67890123", or 67890123. Eight digits always stay below 100,000,000,
     * so parseInt cannot overflow.
     */
    private static int getLast6() {
        String val = System.currentTimeMillis() + "";
        return Integer.parseInt(val.substring(5, val.length()));
    }

    /**
     * Static count of finish reports sent. hitFinish_one sends a report only while this is 2 or
     * less, unless the event is an exposure.
     */
    private static int finishReportNum = 0;
    /**
     * Running total of counts reported by onLoadAllFinish for the current run. It is reset to zero
     * before each run and compared with that run's total number of types.
     */
    private int initCacheIndex;
    /**
     * Start of the current load window. hitFinish_one sends the time elapsed since then as "minus"
     * and then restarts the window.
     */
    private long startTime;

    /**
     * Raw per-type cache config, one JSON object per ad-type key. It is volatile because the pool
     * threads read it while setCacheConfig can replace it. While it is null, every load entry
     * point and getAd stop early.
     */
    private volatile JsonObject thirdAdCacheConfig;

    /*缓存的广告对象Map 广告类型对应的广告对象*/
    private final ConcurrentHashMap<Integer, CAdData> cacheMap = new ConcurrentHashMap<>();

    /*缓存的广告对象Map 广告类型对应的广告对象列表*/
    private final ConcurrentHashMap<Integer, List<CAdVideoData>> videoCacheMapList = new ConcurrentHashMap<>();

    /*缓存的广告类型对应的缓存配置*/
    private final ConcurrentHashMap<Integer, AdConfig.CacheConfig> cacheConfigs = new ConcurrentHashMap<>();

    /*本次需要检测缓存的广告类型*/
    private final CopyOnWriteArrayList<String> needCacheTypes = new CopyOnWriteArrayList<>();

    /*所有广告类型*/
    private final CopyOnWriteArrayList<String> cacheTypes = new CopyOnWriteArrayList<>();

    /**
     * Stays true until the first run finishes. onLoadAllFinish reads it to allow a single retry
     * when the first run leaves the cache empty.
     */
    public boolean isFirst = true;

    private boolean isTryAgain = false;

    /*按广告类型前4位分组的待缓存广告类型*/
    private final ConcurrentHashMap<String, List<String>> needCacheType = new ConcurrentHashMap<>();

    /**
     * Allows exactly one follow-up check after a finished run. checkCacheNeedLoad_two sets it to
     * true, and onLoadAllFinish sets it to false after doing that check, which stops the chain.
     */
    boolean isNeedReload = true;

    /**
     * Per-network batch sizes. initCache overwrites these three defaults of 1 from the remote
     * config on each run.
     */
    public int TT_CACHE_COUNT = 1;

    public int GDT_CACHE_COUNT = 1;

    public int KS_CACHE_COUNT = 1;

    public AtomicInteger isRequstKs = new AtomicInteger(0);

    /**
     * 全部并发时不拦截，否则缓存任务进行中时中断本次缓存
     */
    private boolean isBreakToNext() {
        // A value of 1 for isAllSub means fully concurrent loading, so a run already in progress
        // never blocks a new one.
        if (AdConfigData.getInstance().getConfig().isAllSub == 1) return false;
        return isLoading;
    }

    /**
     * Debug-only logging of the sorted list. Entries without a config are skipped, so the log
     * never throws on them.
     */
    private void dump(List<CAdVideoData> videoDataList) {
        if (videoDataList == null || videoDataList.isEmpty()) return;
        for (CAdVideoData videoData : videoDataList) {
            if (videoData == null) continue;
            if (videoData.getConfig() == null) continue;
            AdLog.log("[dump]adSdk **** type:" + videoData.getConfig().getAdType()
                    + ",eCPM:" + videoData.getConfig().getCoefEcpm());
        }
    }

    /**
     * 初始化缓存
     */
    private void initCache(final boolean isRequest) {
        // Without a config there is nothing to load. Returning here also leaves isLoading
        // untouched.
        if (thirdAdCacheConfig == null) {
            AdLog.log("adSdk **** 激励视频缓存未配置");
            return;
        }

        // Stops a second run from resetting initCacheIndex while batches of the first run are
        // still reporting, which would break the finish check.
        if (isBreakToNext()) {
            AdLog.log("adSdk **** 激励视频缓存任务进行中");
            return;
        }

        initCacheIndex = 0;

        AdLog.log("adSdk **** 开始拉取瀑布广告");
        // A full (re)init treats every configured type as needing a load, unlike
        // checkCacheNeedLoad_two, which filters the types first.
        Set<String> keySet = thirdAdCacheConfig.keySet();
        List<String> typeKeys = new ArrayList<>(keySet);

        needCacheTypes.clear();
        needCacheTypes.addAll(typeKeys);

        cacheTypes.clear();
        cacheTypes.addAll(typeKeys);

        // Set before the batches exist. loadCache_two clears it again if no batch is produced.
        isLoading = true;

        needCacheType.clear();

        // Groups the types by their first four characters. Keys "10150001" and "10150002" both go
        // under "1015", while a key of four characters or fewer is its own group.
        for (String type : needCacheTypes) {
            String downType = type;
            if (type.length() > 4) downType = type.substring(0, 4);
            if (needCacheType.containsKey(downType)) {
                needCacheType.get(downType).add(type);
            } else {
                List<String> types = new ArrayList<>();
                types.add(type);
                needCacheType.put(downType, types);
            }
        }

        // Only logged here. Nothing in this method waits for this delay.
        long delay = AdConfigData.getInstance().getConfig().cacheDelayTime;

        AdLog.log("adSdk **** " + delay + "秒后开始缓存任务");

        TT_CACHE_COUNT = AdConfigData.getInstance().getConfig().csjAdBeanCount;

        GDT_CACHE_COUNT = AdConfigData.getInstance().getConfig().gdtAdBeanCount;

        KS_CACHE_COUNT = AdConfigData.getInstance().getConfig().ksAdBeanCount;

        // The event type matters later. An init event loads every type in each group, while reload
        // goes through AdCachePointer's per-group limit.
        if (isRequest) {
            loadCache_two(CacheEventType.reload);
        } else {
            loadCache_two(CacheEventType.init);
        }

        // The bidding cache is requested after the waterfall batches are submitted. Its failure is
        // only logged and does not affect the waterfall run.
        try {
            BiddingCacheService.getInstance().toGetGdtCache(CacheEventType.init, false, null);
        } catch (Exception e) {
            AdLog.log("adSdk" + e.getMessage());
        }
    }

    /**
     * Turns needCacheType into batches and runs them with one shared callback. That callback adds
     * ads to videoCacheMapList and counts finished types until the run is complete.
     */
    private void loadCache_two(final CacheEventType cacheEventType) {
        startTime = System.currentTimeMillis();

        //按批次拆分后的待加载广告类型
        final List<List<String>> batchsTask = new ArrayList<>();

        Set<String> downTypes = needCacheType.keySet();

        // Per-group limits, looked up by group key below. They are used only for non-init events.
        HashMap<String, Integer> configNum = MixRewardAdCacheManager.getAdTypePercentMap();

        int allCount = 0;

        for (String downType : downTypes) {

            List<String> allTask = needCacheType.get(downType);

            if (ListUtils.isEmpty(allTask)) continue;

            // For every event except init, the group's list is replaced by the subset
            // AdCachePointer chooses under the group's maximum size. An empty result adds no
            // batches and nothing to allCount.
            if (!CacheEventType.init.equals(cacheEventType)) {
                allTask = AdCachePointer.getToRunTypesV2(allTask,
                        MixRewardAdCacheManager.getAdTypeMaxSize(configNum, downType));
            }

            // Splits each group separately by the configured halfNum, so a batch never mixes two
            // groups.
            List<List<String>> lists = AdCachePointer.splitList(allTask,
                    AdConfigData.getInstance().getConfig().halfNum);

            batchsTask.addAll(lists);

            // allCount is the number of types submitted, which is the target initCacheIndex must
            // reach before the run counts as finished.
            allCount += allTask.size();
        }

        int finalAllCountNum = allCount;

        // With no batch, no callback would ever clear isLoading, so the flag is cleared here.
        if (batchsTask.isEmpty()) {
            isLoading = false;
            return;
        }

        LoadCallback<CAdVideoData> videoAdCacheCall = new LoadCallback<CAdVideoData>() {
            @Override
            public void onItemLoad(CAdVideoData adData) {
                if (adData != null) {
                    // Deletes any cached ad of the same type that shares the new ad's request key
                    // before the new ad is added, so a duplicate response is not stored twice.
                    moveTTRpeat(adData);
                    int adType = adData.getConfig().getAdType();
                    List<CAdVideoData> adDataList = videoCacheMapList.get(adType);
                    if (adDataList != null) {
                        // Ads that AdCachePointer.pushAble rejects are dropped without being
                        // stored.
                        if (!AdCachePointer.pushAble(adData)) return;
                        AdLog.log("adSdk video cacheLoader **** 已缓存类型：" + adType);
                        adDataList.add(adData);
                        // Removing the list and putting it back writes the same list under the
                        // same key again.
                        videoCacheMapList.remove(adType);
                        videoCacheMapList.put(adType, adDataList);
                    } else {
                        // A synchronized list is used because several pool threads can add to the
                        // same type's list at once.
                        List<CAdVideoData> initList = Collections.synchronizedList(new ArrayList<CAdVideoData>());
                        if (!AdCachePointer.pushAble(adData)) return;
                        initList.add(adData);
                        videoCacheMapList.put(adType, initList);
                    }
                }
            }

            @Override
            public void onLoadAllFinish(int count) {
                // Batches finish on different pool threads, so this class-wide lock serialises the
                // counter update and the one-time finish handling.
                synchronized (AdCacheManagerV2.class) {
                    initCacheIndex = initCacheIndex + count;
                    // Example: for allCount 8 and batches reporting 3, 3 and 2, the finish block
                    // runs on the third call, when the counter reaches 8.
                    if (initCacheIndex >= finalAllCountNum) {
                        AdLog.log("adSdk video cacheLoader **** onFinish videoCacheMapList size:"
                                + getCacheCount(videoCacheMapList) + ",videoCacheMapList:"
                                + AdCacheHelper.toDebugString(null) + "，拉取个数： " + finalAllCountNum);

                        isLoading = false;
                        // Captured before hitFinish_one clears isFirst, so the retry check below
                        // can still tell that this was the first run.
                        boolean wasFirst = isFirst;
                        hitFinish_one(cacheEventType.getValue(), finalAllCountNum,
                                BiddingCacheService.getInstance().getMaxEcpm());

                        // isFirst was just cleared, so this depends on isNeedReload and isRinit.
                        // The follow-up check sets isNeedReload to true, and clearing it
                        // afterwards means that the follow-up run's own finish will not start yet
                        // another check.
                        if (isNeedReload && !isFirst && AdConfigData.getInstance().getConfig().isRinit == 1) {
                            checkCacheNeedLoad_two(cacheEventType, true);
                            isNeedReload = false;
                        }

                        // Only the first run can retry, and only when it cached nothing. The retry
                        // calls initCache, which passes the isLoading guard because isLoading was
                        // cleared above.
                        if (wasFirst && AdConfigData.getInstance().getConfig().isRinit == 1 &&
                                videoCacheMapList.isEmpty()) {
                            AdLog.log("adSdk video cacheLoader **** onFinish isNeedReload:" + isNeedReload);
                            isTryAgain = true;
                            needCacheType.clear();
                            initCache(false);
                        }

                        if (isTryAgain) {
                            isTryAgain = false;
                        }
                    }
                }
            }
        };

        // A new sequence per run. It is stored before any batch is submitted, so every loader of
        // this run sees the same value.
        int reqSeq = getLast6();

        reqNum.set(reqSeq);

        AdLog.log("adSdk set ttseq " + reqSeq);

        // Each batch is a separate task on the shared pool, and all of them report to the same
        // callback.
        for (List<String> types : batchsTask) {
            pushRunToPool(videoAdCacheCall, types);
        }
    }

    /**
     * 移除该类型缓存中与新广告request_id相同的穿山甲广告对象
     */
    private void moveTTRpeat(CAdVideoData adData) {
        // Any cast or null failure while comparing entries is caught and logged, so the new ad is
        // still cached afterwards.
        try {
            String adType = String.valueOf(adData.getConfig().getAdType());
            // Only types whose first four characters are "1015" are checked. Their entity is cast
            // to TTRewardVideoAd to read its media extra info.
            if (adType.substring(0, 4).equals(String.valueOf(1015))) {
                if (adData.getAdEntity() != null) {
                    if (((TTRewardVideoAd) adData.getAdEntity()).getMediaExtraInfo() != null) {
                        AdLog.log("adSdk ****  删除穿山甲request_id相同的广告对象"
                                + "  posid：" + adData.getConfig().getAdType() + ",request_id:"
                                + ((TTRewardVideoAd) adData.getAdEntity()).getMediaExtraInfo().get("request_id").toString());
                        //移除对应类型的广告List中request_id相同的缓存广告对象
                        if (videoCacheMapList != null &&
                                videoCacheMapList.size() > 0) {
                            if (videoCacheMapList.get(adData.getConfig().getAdType()) != null) {
                                //该广告类型有广告存在时，遍历比较request_id
                                Iterator<CAdVideoData> it = videoCacheMapList.get(
                                        adData.getConfig().getAdType()).iterator();
                                while (it.hasNext()) {
                                    CAdVideoData videoData = it.next();
                                    if (videoData.getAdEntity() != null) {
                                        if (((TTRewardVideoAd) videoData.getAdEntity()).getMediaExtraInfo() != null) {
                                            // Two ads count as duplicates only when both request
                                            // keys are non-null and equal.
                                            if (AdVideoUtils.getRequestKey(adData) != null &&
                                                    AdVideoUtils.getRequestKey(videoData) != null &&
                                                    AdVideoUtils.getRequestKey(adData)
                                                            .equals(AdVideoUtils.getRequestKey(videoData))) {
                                                // Removal goes through the iterator, so the list is
                                                // changed while being walked without breaking the
                                                // loop.
                                                it.remove();
                                                if (videoCacheMapList.get(adData.getConfig().getAdType()) != null &&
                                                        (videoCacheMapList.get(adData.getConfig().getAdType()) == null ||
                                                                videoCacheMapList.get(adData.getConfig().getAdType()).size() == 0))
                                                    videoCacheMapList.remove(adData.getConfig().getAdType());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AdLog.log("adSdk tt去除出错 " + e.getMessage());
        }
    }

    /**
     * Total number of ads across all type lists, used in logs and in the finish report.
     */
    private int getCacheCount(Map<Integer, List<CAdVideoData>> videoCacheMapList) {
        if (videoCacheMapList == null) return 0;
        Set<Integer> keys = videoCacheMapList.keySet();
        int count = 0;
        for (Integer key : keys) {
            count += videoCacheMapList.get(key).size();
        }
        return count;
    }

    private void pushRunToPool(final LoadCallback<CAdVideoData> videoAdCacheCall
            , final List<String> toRunTypeList) {

        // Captured at submit time, so the loader can tell how long the task waited in the pool.
        final long startTime = System.currentTimeMillis();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The top activity is read when the task runs, not when it is submitted.
                new CacheLoader_new(ActivityStack.getTopActivity(), videoAdCacheCall, toRunTypeList).start(startTime);
            }
        };

        AdLog.logList("adSdk thread submit initCachePool ", toRunTypeList);

        AdCachePool.getInstance().initCachePool.submit(run);
    }

    /**
     * 移除含有无效广告对象的广告类型缓存
     */
    private void rmInvalidAd() {

        // The invalid-ad sweep is skipped when nothing is cached.
        if (videoCacheMapList.isEmpty()) return;
        try {

            Map<Integer, List<CAdVideoData>> mapList = getVideoCacheMapList();
            Set<Integer> adTypeKeys = mapList.keySet();
            Set<Integer> rmKeyList = new HashSet<>();
            for (Integer adType : adTypeKeys) {
                List<CAdVideoData> videoDataList = mapList.get(adType);
                if (videoDataList == null || videoDataList.isEmpty()) continue;
                for (int i = 0; i < videoDataList.size(); i++) {
                    CAdVideoData adData = videoDataList.get(i);
                    // If any entry of a type is null or no longer valid, the whole type is marked
                    // for removal. Example: a type holding 3 ads with 1 invalid loses all 3.
                    if (adData == null || !adData.isAdEntityValid()) {
                        rmKeyList.add(adData.getAdType());
                        AdLog.log("adSdk 清理无效广告对象 " + getNullAdStr(adData)
                                + ",当前待移除 " + GsonHolder.toJson(rmKeyList));
                    }
                }
            }

            // Keys are collected first and removed afterwards, so the map is not changed while its
            // key set is being walked.
            if (!rmKeyList.isEmpty()) {
                AdLog.log("adSdk 清理无效广告对象 总共移除 " + GsonHolder.toJson(rmKeyList));
                for (Integer rmKey : rmKeyList) {
                    if (rmKey == null) continue;
                    videoCacheMapList.remove(rmKey);
                }
            }

        } catch (Exception e) {
            if (AdConstants.isDebug) e.printStackTrace();
            AdLog.log("adSdK[rmInvalidAd]错误 " + e);
        }
    }

    /**
     * Returns "posId@adType@adid" for log lines, or an empty string when the ad or its config is
     * null.
     */
    private String getNullAdStr(CAdVideoData videoData) {
        if (videoData == null) return "";
        if (videoData.getConfig() == null) return "";
        return videoData.getConfig().getPosId() + "@" + videoData.getConfig().getAdType() + "@"
                + videoData.getConfig().getAdid();
    }

    /**
     * 启动缓存任务
     */
    public static void startExpToLoad(final CacheEventType eventType) {
        AdLog.log("adSdk threaddd " + Thread.currentThread().getName());
        // Runs on the cache pool rather than the caller's thread, and every failure is caught and
        // logged so the pool task always ends.
        AdCachePool.getInstance().initCachePool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLog.log("adSdk startExpToLoad threaddd " + Thread.currentThread().getName());
                    List<Integer> configLoadTypes = AdConfigData.getInstance().getConfig().loadTypeList;

                    // With no event list configured, five event types may trigger a cache check by
                    // default.
                    if (configLoadTypes == null || configLoadTypes.size() == 0) {
                        //进行默认赋值
                        configLoadTypes = new ArrayList<>();
                        configLoadTypes.add(CacheEventType.exposure.getValue());
                        configLoadTypes.add(CacheEventType.init.getValue());
                        configLoadTypes.add(CacheEventType.resume.getValue());
                        configLoadTypes.add(CacheEventType.onend.getValue());
                        configLoadTypes.add(CacheEventType.nocacheReload.getValue());
                    }

                    AdLog.logList("adSdk thread " + eventType.getName() + " delayTime 200ms config:",
                            configLoadTypes);

                    // A cache check runs only for listed events. The bidding cache below is
                    // requested for every event.
                    if (configLoadTypes.contains(eventType.getValue())) {
                        try {
                            getInstance().checkCacheNeedLoad_two(eventType, false);
                        } catch (Exception e) {
                            AdLog.log("adSdk" + e.getMessage());
                        }
                    }
                    try {
                        BiddingCacheService.getInstance().toGetGdtCache(eventType, false, null);
                    } catch (Exception e) {
                        AdLog.log("adSdk" + e.getMessage());
                    }
                } catch (Exception e) {
                    AdLog.log("adSdk" + e.getMessage());
                }
            }
        });
    }


    @NonNull
    private List<CAdVideoData> getAdVideoDataListByMap() {
        // Flattens all type lists into one new list and skips null entries. Changes to the result
        // do not affect the cache.
        List<CAdVideoData> allVideoData = new ArrayList<>();
        Map<Integer, List<CAdVideoData>> adVideoDataMap = getVideoCacheMapList();
        Set<Integer> adVideoDataSet = adVideoDataMap.keySet();

        for (Integer adType : adVideoDataSet) {
            List<CAdVideoData> videoDataList = adVideoDataMap.get(adType);
            if (videoDataList == null || videoDataList.isEmpty()) continue;
            for (int i = 0; i < videoDataList.size(); i++) {
                CAdVideoData adData = videoDataList.get(i);
                if (adData == null) continue;
                allVideoData.add(adData);
            }
        }
        return allVideoData;
    }



    /**
     * 上报缓存完毕通知
     */
    private void hitFinish_one(int type, int count, double gdk) {
        // isFirst is cleared here; onLoadAllFinish reads it before this call.
        isFirst = false;
        // The filter id list is sent as JSON when present, otherwise as an empty string.
        String pageName = "";
        if (AdConfigData.getInstance().getConfig().filterIdList != null) {
            pageName = GsonHolder.toJson(AdConfigData.getInstance().getConfig().filterIdList);
        }

        // A report is sent for the first three finishes of the process (counter values 0, 1 and 2)
        // and for every exposure-triggered finish.
        if (finishReportNum <= 2 || CacheEventType.exposure.getValue() == type) {
            String availMemory = AdCachePointer.getAvailMemory();
            HitProperty.hit("AdData")
                    .put("ad_action", "video_cache_finish")
                    .put("element_page", getCacheCount(videoCacheMapList))
                    .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                    .put("element_uri", AdSdkManager.coldBootDefault)
                    .put("extend1", AdCacheHelper.toDebugString(null))
                    .put("extend2", videoCacheMapList.size())
                    .put("extend3", 0)
                    .put("extend4", AdSwitch.isEnabled())
                    .put("element_name", type)
                    .put("element_uri", count)
                    .put("page_name", pageName)
                    .put("ad_page", availMemory)
                    .put("element_page", gdk)
                    .put("minus", System.currentTimeMillis() - startTime)
                    .send();
            // Counts only reports that were actually sent, so skipped finishes do not use up the
            // three early reports.
            finishReportNum++;
        }

        // Every finish clears the cold-boot flag and restarts the timing window, whether or not a
        // report was sent.
        AdSdkManager.coldBootDefault = false;
        startTime = System.currentTimeMillis();
    }


    /**
     * 检测缓存
     */
    public void checkCacheNeedLoad_two(CacheEventType cacheEventType, boolean isColdBoot) {
        // Re-arms the single follow-up check that onLoadAllFinish may perform after this run.
        isNeedReload = true;
        AdLog.log("adSdk **** 检测缓存状态");
        if (thirdAdCacheConfig == null) {
            AdLog.log("adSdk **** 激励视频缓存未配置");
            return;
        }

        // Returns before any shared state is touched, so a run in progress keeps its counters and
        // groups.
        if (isBreakToNext()) {
            AdLog.log("adSdk **** 激励视频缓存任务进行中");
            return;
        }

        initCacheIndex = 0;

        needCacheType.clear();
        needCacheTypes.clear();
        cacheTypes.clear();
        // Type keys must be numeric strings, because each one is passed to parseInt below.
        cacheTypes.addAll(new ArrayList<String>(thirdAdCacheConfig.keySet()));
        for (String type : cacheTypes) {
            int adType = Integer.parseInt(type);
            AdConfig.CacheConfig cacheConfig = getCacheConfigByType(adType);
            if (cacheConfig == null) continue;

            // Only cache config types 1 and 2 take part. Types with other values, or with no
            // config, are never loaded here.
            if (cacheConfig.type == 1 || cacheConfig.type == 2) {
                // A type that already has cached ads is loaded only when AdCachePointer.isNeedLoad
                // says so. A type with no entry skips this step.
                if (videoCacheMapList.containsKey(adType)) {
                    List<CAdVideoData> list = videoCacheMapList.get(adType);
                    boolean isNeed = AdCachePointer.isNeedLoad(list, cacheConfig, adType, cacheEventType, isColdBoot);
                    if (!isNeed) {
                        continue;
                    }
                }
                // The last gate is isNeedOVLoad, which decides using the event and the cold-boot
                // flag.
                if (AdCachePointer.isNeedOVLoad(cacheConfig, adType, cacheEventType, isColdBoot)) {
                    needCacheTypes.add(type);
                }
            }
        }

        // isLoading is set only when at least one type needs loading, so an empty check leaves no
        // run marked as active.
        if (ListUtils.isNotEmpty(needCacheTypes)) {

            isLoading = true;
            for (String type : needCacheTypes) {
                String downType = type;
                if (type.length() > 4) downType = type.substring(0, 4);
                if (needCacheType.containsKey(downType)) {
                    needCacheType.get(downType).add(type);
                } else {
                    List<String> types = new ArrayList<>();
                    types.add(type);
                    needCacheType.put(downType, types);
                }
            }
            AdLog.log("adSdk **** 开始缓存任务：" + needCacheTypes.size());
            // The same event type is passed on, so a non-init event limits each group through
            // getToRunTypesV2.
            loadCache_two(cacheEventType);
        }
    }

    public void getAd(
            BaseAdRequestConfig requestConfig,
            AdRequestCallback adLoadCallback) {
        // Serves the single-object cacheMap, separate from the video lists. A missing config and a
        // missing ad are reported through different callbacks.
        if (thirdAdCacheConfig == null) {
            adLoadCallback.noConfig();
            return;
        }
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(requestConfig.getAdType());
        if (cacheConfig == null) {
            adLoadCallback.noConfig();
            return;
        }
        // Every path below that finds an ad removes it from cacheMap, so each cached object is
        // handed out at most once.
        CAdData adData = cacheMap.get(requestConfig.getAdType());
        if (adData == null) {
            adLoadCallback.noCache();
            return;
        }
        long time = System.currentTimeMillis();
        // timeout is in seconds. With timeout 1800, an ad created more than 1,800,000 ms ago is
        // discarded and noCache is reported.
        if ((time - adData.getCreateTime()) > (cacheConfig.timeout * 1000L)) {
            cacheMap.remove(requestConfig.getAdType());
            AdLog.log("adSdk **** 移除过期广告 :" + requestConfig.getAdType());
            adLoadCallback.noCache();
        } else {
            AdLog.log("adSdk **** 未过期");
            cacheMap.remove(requestConfig.getAdType());
            // The request's position and ad id are written into the shared CacheConfig object for
            // this type, which later lookups through getCacheConfigByType will see.
            cacheConfig.posId = requestConfig.getPosId();
            cacheConfig.adId = requestConfig.getAdid();
            cacheConfigs.put(requestConfig.getAdType(), cacheConfig);
            adData.getConfig().setAdPage(requestConfig.getAdPage());
            adData.getConfig().setAdExt(requestConfig.getAdExt());
            adLoadCallback.loaded(adData);
        }
    }

    /**
     * 触发激励视频缓存
     */
    public void setCacheConfig(JsonObject jsonObject, boolean isNeedReooad) {
        // Stored before parsing, so initCache below sees the new config even when parsing fails.
        this.thirdAdCacheConfig = jsonObject;

        try {

            Type type = new TypeToken<Map<String, AdCfVo>>() {
            }.getType();

            // Each entry's key is an ad type and its value maps to AdCfVo.
            Map<String, AdCfVo> adCfVoMap = GsonHolder.getGson().fromJson(jsonObject, type);

            if (adCfVoMap != null && !adCfVoMap.isEmpty()) {

                // Entries are appended to the global eCPM-keyed map. Nothing in this method clears
                // the lists already there.
                Map<Float, List<AdCfVo>> adCfVoEcpmMap = AdConfigData.getInstance().getConfig().adCfEcpmVoMap;

                for (Map.Entry<String, AdCfVo> stringAdCfVoEntry : adCfVoMap.entrySet()) {
                    String key = stringAdCfVoEntry.getKey();

                    AdCfVo adCfVo = stringAdCfVoEntry.getValue();

                    if (adCfVo == null) continue;

                    int adType;

                    try {
                        // Entries with non-numeric keys are skipped here, leaving the rest of the
                        // map to be processed.
                        adType = Integer.parseInt(key);
                        adCfVo.setAdType(adType);
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    // Entries with equal eCPM share one list under that eCPM key.
                    List<AdCfVo> tempAdCfVoList = adCfVoEcpmMap.get(adCfVo.getEcpm());

                    List<AdCfVo> newAdCfVoList = tempAdCfVoList == null ? new ArrayList<AdCfVo>() : tempAdCfVoList;

                    newAdCfVoList.add(adCfVo);

                    adCfVoEcpmMap.put(adCfVo.getEcpm(), newAdCfVoList);
                }
            }
        } catch (Exception e) {
            AdLog.log("adSdk setCacheConfig error " + e.getMessage());
        }

        // Always called, even when the config could not be parsed. The flag only chooses between
        // the reload and init event types.
        initCache(isNeedReooad);
    }

    public AdConfig.CacheConfig getCacheConfigByType(int adType) {
        // Parsed configs are memoized per type and returned from the cache on later calls until
        // init(true) clears them.
        if (cacheConfigs.containsKey(adType)) {
            return cacheConfigs.get(adType);
        } else {
            if (thirdAdCacheConfig == null) return null;
            // Gson returns null for an absent key, which makes this method return null, and
            // callers treat that as "not configured".
            JsonElement elm = thirdAdCacheConfig.getAsJsonObject(String.valueOf(adType));
            if (elm != null) {
                AdConfig.CacheConfig cacheConfig =
                        GsonHolder.fromJson(elm.toString(), AdConfig.CacheConfig.class);
                cacheConfigs.put(adType, cacheConfig);
                return cacheConfig;
            } else {
                return null;
            }
        }
    }

    /**
     * Drops the stored ads that can no longer be shown: expired (CacheUtils.refreshCache) and
     * invalid ones (AdManagerV1 runs it after the config load).
     */
    public void cleanStoreData() {
        // Expired entries are dropped first, then invalid ones, the same order getMaxEcpmDa uses.
        CacheUtils.refreshCache();
        rmInvalidAd();
    }

    @Override
    public void installAppByAd(Bundle bundle) {
        // Forwards the install bundle to the TT ad SDK's event handler.
        TTAdSdk.getAdManager().handleEvent(bundle);
    }


    /**
     * 获取最高ecpm的缓存广告对象
     */
    public @Nullable
    CAdVideoData getMaxEcpmDa(AdSession session) {
        // Opens a session step. Success reports event 2010 and any exception reports 2001, after
        // which null is returned.
        session.begin("getMaxEcpmDa");
        try {
            if (getVideoCacheMapList().isEmpty()) return null;

            // Expired and invalid ads are removed before ranking, so the ad handed out has passed
            // those checks.
            CacheUtils.refreshCache();
            rmInvalidAd();
            List<CAdVideoData> allAdVideoList = getAdVideoDataListByMap();
            if (allAdVideoList.isEmpty()) return null;

            //进行排序
            List<CAdVideoData> rankAdVideoList = AdVideoUtils.sortVideoDataList(allAdVideoList);
            if (AdConstants.isDebug) dump(rankAdVideoList);
            //需要开关来控制跳过逻辑
            CAdVideoData adVideoData = getMaxEcpmAdFromListWithSkip(rankAdVideoList);
            //删除对应类型的该对象
            int adType = adVideoData.getConfig().getAdType();
            // The chosen ad is removed from its type's list, and an emptied type is removed from
            // the map, so the ad is handed out only once.
            List<CAdVideoData> adVideoDataList = videoCacheMapList.get(adType);
            adVideoDataList.remove(adVideoData);
            if (adVideoDataList.isEmpty()) {
                videoCacheMapList.remove(adType);
            }
            // Marks the ad as served from the cache before the success report is sent.
            adVideoData.setCache(true);
            session.event(2010)
                    .message("获取waterFall缓存广告成功，类型："
                            + adType
                            + ",eCPM："
                            + adVideoData.getConfig().getCoefEcpm()
                            + ",广告ID："
                            + adVideoData.getConfig().getAdid()
                            + ",valid："
                            + adVideoData.isAdEntityValid()
                            + ",afterSkip："
                            + adVideoData.getConfig().isPickAfterSkipAd())
                    .report();

            return adVideoData;
        } catch (Exception e) {
            AdLog.log("adSdK remove data 错误:" + e);
            session.event(2001)
                    .message("获取缓存广告失败，e：" + e)
                    .report();
            return null;
        }
    }

    @Nullable
    private CAdVideoData
    getMaxEcpmAdFromListWithSkip(@NonNull List<CAdVideoData> rankAdVideoList) {
        // The head of the sorted list is treated as the highest-eCPM ad throughout this class.
        if (rankAdVideoList.isEmpty()) return null;
        // When skip thresholds exist, AdSkipManager may choose a lower-ranked ad. If it chooses
        // nothing, the head of the list is used.
        if (AdSkipManager.getInstance().hasThresholds()) {
            CAdVideoData adVideoData = AdSkipManager.getInstance().pickSkipAd(rankAdVideoList);
            if (adVideoData == null) return rankAdVideoList.get(0);
            return adVideoData;
        }

        return rankAdVideoList.get(0);
    }

    @NonNull
    public List<CAdVideoData> getAllCacheAdList() {
        // Returns a new list of every cached ad. Changes to it do not affect the cache.
        List<CAdVideoData> adDataList = new ArrayList<>();
        if (videoCacheMapList.isEmpty()) return adDataList;

        for (List<CAdVideoData> tempList : videoCacheMapList.values()) {
            if (tempList == null || tempList.isEmpty()) continue;
            adDataList.addAll(tempList);
        }

        return adDataList;
    }

    @NonNull
    public List<Double> getAllCoefEcpm() {
        // Collects the coefficient eCPM of each cached ad that has a config, in map iteration
        // order and unsorted.
        List<Double> coefEcpmList = new ArrayList<>();

        if (videoCacheMapList.isEmpty()) return coefEcpmList;

        for (List<CAdVideoData> tempList : videoCacheMapList.values()) {
            if (tempList == null || tempList.isEmpty()) continue;
            for (CAdVideoData videoData : tempList) {
                if (videoData == null) continue;
                if (videoData.getConfig() == null) continue;
                coefEcpmList.add(videoData.getConfig().getCoefEcpm());
            }
        }

        return coefEcpmList;
    }


    /**
     * 获取缓存池广告的最高ECPM
     */
    public Double getMaxEcpm() {
        // An empty cache returns 0 instead of null.
        if (videoCacheMapList.size() > 0) {
            List<CAdVideoData> allAdVideoList = new ArrayList<>();

            // This is the map of this same singleton.
            Map<Integer, List<CAdVideoData>> adVideoDataMap = AdCacheManagerV2.getInstance().getVideoCacheMapList();

            Set<Integer> adVideoDataSet = adVideoDataMap.keySet();

            for (Integer adType : adVideoDataSet) {
                List<CAdVideoData> videoDataList = adVideoDataMap.get(adType);
                if (videoDataList == null || videoDataList.size() <= 0) continue;
                allAdVideoList.addAll(videoDataList);
            }

            if (allAdVideoList.size() > 0) {
                List<CAdVideoData> rankAdVideoList = AdVideoUtils.sortVideoDataList(allAdVideoList);

                CAdVideoData adVideoData = rankAdVideoList.get(0);

                // The value comes from the head of the sorted list. The cache itself is left
                // unchanged.
                return adVideoData.getConfig().getCoefEcpm();

            }
        }

        return 0d;
    }

    public CAdVideoData getMaxEcpmAd() {
        // Nothing is removed here. The head of the waterfall ranking is compared with the bidding
        // cache's best ad.
        CAdVideoData max = null;
        if (videoCacheMapList.size() > 0) {
            List<CAdVideoData> allAdVideoList = new ArrayList<>();

            Map<Integer, List<CAdVideoData>> adVideoDataMap = AdCacheManagerV2.getInstance().getVideoCacheMapList();

            Set<Integer> adVideoDataSet = adVideoDataMap.keySet();

            for (Integer adType : adVideoDataSet) {
                List<CAdVideoData> videoDataList = adVideoDataMap.get(adType);
                if (videoDataList == null || videoDataList.size() <= 0) continue;
                allAdVideoList.addAll(videoDataList);
            }

            if (allAdVideoList.size() > 0) {
                List<CAdVideoData> rankAdVideoList = AdVideoUtils.sortVideoDataList(allAdVideoList);

                max = rankAdVideoList.get(0);
            }
        }

        CAdVideoData gdtAdVideoData = BiddingCacheService.getInstance().getMaxEcpmAd();

        // If either side is empty, the other side wins, and if both are empty the result is null.
        if (max == null) {
            return gdtAdVideoData;
        } else if (gdtAdVideoData == null) {
            // On a tie the bidding ad wins. For example, waterfall 12.0 against bidding 12.0
            // returns the bidding ad, while 15.0 against 10.0 returns the waterfall ad.
            return max;
        } else if (gdtAdVideoData.getConfig().getCoefEcpm() < max.getConfig().getCoefEcpm()) {
            return max;
        } else {
            return gdtAdVideoData;
        }
    }









    public void init(boolean isNeedReload) {
        // Resets the timing window on every call, including the first one from the constructor.
        startTime = System.currentTimeMillis();

        // Passing true clears the single-ad cache, the video lists and the memoized configs. The
        // config JSON and the event flags are left as they are.
        if (isNeedReload) {
            cacheMap.clear();
            videoCacheMapList.clear();
            cacheConfigs.clear();
            AdLog.log("[AdCacheManager初始化]reinit，清除 缓存成功");
        } else {
            AdLog.log("[AdCacheManager初始化]首次");
        }
    }

    /**
     * Returns the live map and not a copy, so callers change the cache directly.
     */
    public ConcurrentHashMap<Integer, List<CAdVideoData>> getVideoCacheMapList() {
        return videoCacheMapList;
    }

    @Override
    public void removeInvalidData(CAdVideoData videoData) {
        try {
            // Does nothing when the cache is empty or the ad or its config is null. Errors are
            // only logged.
            if (!videoCacheMapList.isEmpty() && videoData != null && videoData.getConfig() != null) {
                int adType = videoData.getConfig().getAdType();
                List<CAdVideoData> videoDataList = videoCacheMapList.get(adType);
                if (videoDataList != null) {
                    // Removes this one object, and drops the type when its list becomes empty, so
                    // that no empty list stays in the map.
                    videoDataList.remove(videoData);
                    if (videoDataList.isEmpty()) {
                        videoCacheMapList.remove(adType);
                    }
                }
            }
        } catch (Exception e) {
            AdLog.logError(e.getMessage());
        }
    }

    /**
     * 移除指定广告厂商的缓存广告
     * <p>
     * return int 移除的广告个数
     */
    public int removeCacheVideoByType(@NonNull String agent) {
        // Returns how many ads were removed, not how many types. For example, two matching types
        // holding 2 and 1 ads give 3.
        int removeNum = 0;
        if (videoCacheMapList.isEmpty()) return removeNum;

        try {

            Map<Integer, List<CAdVideoData>> mapList = getVideoCacheMapList();
            Set<Integer> adTypeKeys = mapList.keySet();
            Set<Integer> rmKeyList = new HashSet<>();
            for (Integer adType : adTypeKeys) {
                String adTypeStr = String.valueOf(adType);
                boolean isValid = false;

                // Only "baidu", "csj", "gdt" and "ks" match any types. Any other agent string
                // removes nothing and returns 0.
                switch (agent) {
                    case "baidu":
                        isValid = AdVideoUtils.isBaiduType(adTypeStr);
                        break;
                    case "csj":
                        isValid = AdVideoUtils.isTtType(adTypeStr);
                        break;
                    case "gdt":
                        isValid = AdVideoUtils.isGdtType(adTypeStr);
                        break;
                    case "ks":
                        isValid = AdVideoUtils.isKsType(adTypeStr);
                        break;
                }

                if (isValid) {
                    rmKeyList.add(adType);
                }
            }

            // Matching keys are collected first and removed afterwards, so the map is not changed
            // while its key set is being walked.
            if (!rmKeyList.isEmpty()) {
                for (Integer rmKey : rmKeyList) {
                    if (rmKey == null) continue;
                    // The list removed from the map gives the count. A key already removed by
                    // another thread adds nothing.
                    List<CAdVideoData> removeVideoData = videoCacheMapList.remove(rmKey);
                    if (removeVideoData != null) {
                        removeNum += removeVideoData.size();
                    }
                }
            }

        } catch (Exception e) {
            if (AdConstants.isDebug) e.printStackTrace();
            AdLog.log("adSdK[removeCacheVideoByType]错误 " + e);
        }
        // Logged on every path, including after a caught error, with the count reached so far.
        AdLog.log("adSdk 清理指定广告厂商广告=" + agent + "，总共移除=" + removeNum);
        return removeNum;
    }


}
