/*
 * Implements the ad loader interface for interstitial, splash and rewarded video requests, and
 * each one wraps the caller's callback in a proxy that records timing and analytics before
 * forwarding the result. A splash load first looks for a cached ad plan in AdRefresher and, if
 * there is none, fetches one through SplashAdCacheManager. When the primary splash ad fails, a
 * fallback chain walks a list of default ids, one per attempt, until one loads or the list runs
 * out. Interstitial and video requests must pass the AdUserService gate and are then handed to the
 * bidding services' max-eCPM lookups. Static helpers build per-load hid strings and reorder id
 * lists for the splash retry task.
 */
package com.meltezo.adv2.loader.api;

import app.AdSdkManager;
import app.debug.SharedPrefs;

import android.app.Activity;
import android.text.TextUtils;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.loader.SplashAdLoadTask;
import com.meltezo.adv2.loader.SplashAdLoader;
import com.meltezo.adv2.loader.adplan.AdUserService;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.SplashAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.cache.bidding.baidu.BdIstReportService;
import com.meltezo.adv2.model.cache.bidding.baidu.BdRspService;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.cache.bidding.sig.SegmbRspService;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.IAdLoader;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.debug.AdLog;
import common.KeyValueStore;
import core.AdRefresher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import report.AdExposureRecorder;

import tracker.AdEventTracker;

import session.AdSession;

public class SdkAdLoaderV2 implements IAdLoader {

    /**
     * Process-wide counter shared by all hid builds so that two hids made in the same millisecond
     * still differ; it starts at 1 and is incremented before use, so the first hid ends in 2.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(1);

    /**
     * Builds a hid by joining the user id, the ad id, the current time in milliseconds and the
     * next counter value with no separators. For example, user id 7, ad id 12 and counter 2 give
     * "712" followed by the timestamp and then "2".
     */
    private static String getDHid(Integer adId) {
        try {
            return "" + AdSdkManager.getInstance().getUserProperty().getUserid() + adId + System.currentTimeMillis()
                    + requestCounter.addAndGet(1);
        } catch (Exception e) {
            // Any exception while reading the user property, such as the manager or user not being
            // ready, yields the fixed hid "0" instead of propagating.
            return "0";
        }
    }

    /**
     * Public raw-typed entry point used by the splash retry path so that callers outside this
     * class can get the same reordering.
     */
    public static HashMap getReverseDataMap(List<Integer> adLists) {
        return getReverseData(adLists);
    }

    /**
     * Builds "allLst" (last id moved to the front) and "maxLst" (first id only).
     */
    private static HashMap<String, List<Integer>> getReverseData(List<Integer> adIdList) {
        // Worked example for [3, 5, 7]: maxList gets 7 and maxetoupList gets 3; bufferList copies
        // all three and drops index 2 to become [3, 5]; remarkList is then [7, 3, 5]. A null or
        // empty input still produces both keys, each mapped to an empty list.
        HashMap<String, List<Integer>> hashMap = new HashMap<>();
        List<Integer> remarkList = new ArrayList<>();
        List<Integer> maxList = new ArrayList<>();
        List<Integer> bufferList = new ArrayList<>();
        List<Integer> maxetoupList = new ArrayList<>();
        if (adIdList != null && adIdList.size() > 0) {
            maxList.add(adIdList.get(adIdList.size() - 1));
            maxetoupList.add(adIdList.get(0));
            bufferList.addAll(adIdList);
            // This is remove(int), so it drops the element by position, which is the last slot,
            // and not the first element equal to that number.
            bufferList.remove(adIdList.size() - 1);
            remarkList.addAll(maxList);
            remarkList.addAll(bufferList);
        }
        hashMap.put("allLst", remarkList);
        hashMap.put("maxLst", maxetoupList);
        return hashMap;
    }

    /**
     * Returns a new list holding the given ids, or an empty list for null.
     */
    private static List<Integer> copyIds(List<Integer> ids) {
        // Callers mutate the returned list by prepending the current id or removing ids during
        // retries, so the copy keeps the lists stored inside AdEntity's defaultAd maps unchanged
        // for later loads.
        return ids == null ? new ArrayList<Integer>() : new ArrayList<Integer>(ids);
    }

    public static String createDHid(Integer adid){
        return getDHid(adid);
    }
    /**
     * Public wrapper so that the anonymous failure callbacks, including the recursive retry,
     * re-enter the default chain through one name.
     */
    public static void loadDefaultSplashAd(Activity activity, List<Integer> ids,
            AdEntity adPlanData, BaseAdRequestConfig baseAdRequestConfig,
            AdCallBack<CAdSplashData> callBack) {
        tryLoadDefaultSplash(activity, ids, adPlanData, baseAdRequestConfig, callBack);
    }


    /**
     * Cold path for splash loads when no plan or current ad info is cached. It fetches the plan
     * asynchronously and does all of its work, including failure reporting, inside the DCall
     * callback.
     */
    private static void requestSplashAd(final Activity activity,
            final BaseAdRequestConfig baseAdRequestConfig,
            final AdCallBack<CAdSplashData> callBack) {
        AdLog.log("adSdk **** 开始请求开屏广告策略");
        final long startTime = System.currentTimeMillis();

        SplashAdCacheManager.getInstance()
                .getAdPlan(baseAdRequestConfig.getRequestPosid(), new DCall<AdEntity>() {
                    @Override
                    public void back(final AdEntity adEntity) {
                        // A null plan means the strategy request itself failed, so the caller gets
                        // a failure and no fallback is attempted.
                        if (adEntity == null) {
                            if (AdConfigData.getInstance().getConfig() != null) {
                                boolean isUploadErrorLog = AdConfigData.getInstance().getConfig().isUploadErrorLog;
                            }
                            callBack.onAdFail("开屏广告策略接口请求失败");
                            return;
                        }
                        Long longTime = (Long) KeyValueStore.getInstance().get("splashLoadStartTime");
                        long time = longTime == null ? 0 : longTime;
                        List<Integer> adIdList = adEntity.adIdList;
                        if (adIdList == null || adIdList.isEmpty()) {
                            if (AdConfigData.getInstance().getConfig() != null) {
                                boolean isUploadErrorLog = AdConfigData.getInstance().getConfig().isUploadErrorLog;
                            }
                            AdLog.log("adSdk **** 开屏广告策略获取失败 adIdList = null");
                            callBack.onAdFail("ad list empty");
                            return;
                        }
                        // Caching the plan under its posId lets a later loadSplash call find it in
                        // AdRefresher and skip this network fetch.
                        AdRefresher
                                .getInstance().saveAdEntity(String.valueOf(adEntity.posId), adEntity);
                        AdEntity.AdInfo inf = AdRefresher
                                .getInstance().getCurrentAdInfo(adEntity,
                                        String.valueOf(baseAdRequestConfig.getRequestPosid()));

                        // A missing ext on the current info is treated the same as missing info,
                        // which stops the load before any SDK request.
                        if (inf == null
                                || inf.ext == null) {
                            if (AdConfigData.getInstance().getConfig() != null) {
                                boolean isUploadErrorLog = AdConfigData.getInstance().getConfig().isUploadErrorLog;
                            }
                            AdLog.log("adSdk **** 开屏广告策略获取失败 ad info empty");
                            callBack.onAdFail("ad info empty");
                            return;
                        }

                        final List<Integer> goldAdIds;
                        if (baseAdRequestConfig.isGoldPosition()) {
                            // Gold positions use the defaultAdGold map and other positions use
                            // defaultAd, both keyed by the current id as a string; a missing key
                            // yields an empty list through copyIds.
                            goldAdIds = copyIds(adEntity.defaultAdGold.get(String.valueOf(inf.currentId)));
                        } else {
                            goldAdIds = copyIds(adEntity.defaultAd.get(String.valueOf(inf.currentId)));
                        }

                        AdLog.log("adSdk **** 请求sdk adId：" + inf.id);
                        AdLog.log("adSdk **** 开屏ab：" + adEntity.strategyId);
                        SplashAdCacheManager.getInstance().setActivity(activity);
                        AdCallBack<CAdSplashData> adCallBackProxy = new AdCallBack<CAdSplashData>() {
                            @Override
                            public void onAdLoad(CAdSplashData adData) {
                                AdLog.log("adSdk **** 广告加载成功：" + adData.getAdType());
                                SdkHit.hit("reqSuccess",
                                        adData.getConfig().getPosId(),
                                        adData.getConfig().getAdid(),
                                        adData.getConfig().getAdPage(),
                                        adData.getConfig().getHitAdPostion(),
                                        false,
                                        adData.getConfig().isDefaultAd(),
                                        adData.getConfig().isGoldPosition(),
                                        adData.getConfig().getAdType());
                                callBack.onAdLoad(adData);
                            }

                            @Override
                            public void onAdFail(String error) {

                                // goldAdIds is the same list object given to SplashAdLoader, so by
                                // this point it already carries the prepended current id. For
                                // example, current id 4 with defaults [8, 9] gives [4, 8, 9], and
                                // the reversed map is allLst [9, 4, 8] and maxLst [4].
                                HashMap goldAdReverseIds = getReverseDataMap(goldAdIds);
                                AdLog.log("adSdk **** " + " goldAdIds list reverse："
                                        + goldAdReverseIds.toString());
                                new SplashAdLoadTask(activity, baseAdRequestConfig,
                                        adEntity, callBack, goldAdReverseIds).start();

                            }
                        };
                        // The current id goes to the head so that SplashAdLoader tries it before
                        // the default ids, for example [8, 9] becomes [4, 8, 9].
                        goldAdIds.add(0, inf.currentId);
                        AdLog.log("adSdk **** use cache goldAdIds list ："
                                + goldAdIds.toString());
                        new SplashAdLoader(activity, adCallBackProxy, adEntity,
                                goldAdIds, baseAdRequestConfig, true).load();
                    }
                });
    }

    /**
     * Tries one default id per call and consumes ids from the front of the list passed in, so the
     * list must be mutable and is shared across the recursive retries. For example, [0, 12, 15]
     * tries 12 first; on failure it retries with [15], and on a second failure the now empty list
     * ends the chain with that error.
     */
    private static void tryLoadDefaultSplash(final Activity activity, final List<Integer> ids,
            final AdEntity adPlanData,
            final BaseAdRequestConfig baseAdRequestConfig,
            final AdCallBack<CAdSplashData> callBack) {
        AdLog.log("adSdk **** 开始加载打底广告");
        if (!ids.isEmpty()) {
            // If every remaining id is zero, the loop empties the list and leaves currId at 0,
            // which is then still looked up as an ad id.
            int currId = ids.remove(0);
            // skip zero ids
            while (currId == 0 && !ids.isEmpty()) {
                currId = ids.remove(0);
            }
            AdLog.log("adSdk **** 打底广告 id:" + currId);
            AdEntity.AdInfo inf = AdRefresher.getInstance().getAdInfoById(
                    adPlanData, currId);
            if (inf == null) {
                AdLog.log("adSdk **** 打底广告策略为空 inf == null");
                callBack.onAdFail("load fail");
                return;
            }
            BaseAdRequestConfig newResultConfig = BaseAdRequestConfig
                    .buildConfig(inf, baseAdRequestConfig);
            newResultConfig.setDefaultAd(true);
            AdSdkManager.getInstance().loadSplashWithHit(false,
                    activity, newResultConfig, new AdCallBack<CAdSplashData>() {
                        @Override
                        public void onAdLoad(CAdSplashData adData) {
                            AdLog.log("adSdk **** 广告加载成功 ："
                                    + adData.getAdType());
                            SdkHit
                                    .hit("reqSuccess",
                                            adData.getConfig().getPosId(),
                                            adData.getConfig().getAdid(),
                                            adData.getConfig().getAdPage(),
                                            adData.getConfig().getHitAdPostion(),
                                            false,
                                            adData.getConfig().isDefaultAd(),
                                            adData.getConfig().isGoldPosition(),
                                            adData.getConfig().getAdType());
                            // For auto-play configs this callback renders the splash itself into
                            // the config's parent view, using the listener stored under
                            // "splashCall", and the caller's onAdLoad is not invoked. Otherwise
                            // the loaded data is returned to the caller to render.
                            if (adData.getConfig().isAutoPlay()) {
                                // Clears any views already in the container so the rendered splash
                                // is its only content.
                                adData.getConfig().getParentView().removeAllViews();
                                adData.setSplashAdListener((SplashAdListener) KeyValueStore
                                        .getInstance().get("splashCall"));
                                adData.renderSplash(activity,
                                        adData.getConfig().getParentView());
                            } else {
                                if (callBack != null) {
                                    callBack.onAdLoad(adData);
                                }
                            }

                        }

                        @Override
                        public void onAdFail(String error) {
                            AdLog.log("adSdk **** 打底广告 加载失败" + error);
                            // The error passed on is the one from the last id tried; earlier
                            // errors are only logged.
                            if (ids.isEmpty()) {
                                callBack.onAdFail(error);
                                return;
                            }
                            loadDefaultSplashAd(activity, ids, adPlanData,
                                    baseAdRequestConfig, callBack);
                        }
                    });
        } else {
            AdLog.log("adSdk **** 打底广告加载失败 ids isEmpty");
            if (callBack != null) {
                callBack.onAdFail("ids isEmpty");
            }
        }
    }

    /**
     * 插屏请求
     */
    @Override
    public void loadInsertAd(BaseAdRequestConfig baseAdRequestConfig, AdCallBack<CAdData> call) {
        // Remembers the requested ad size in SharedPrefs whenever it differs from the stored
        // values (defaults 303 by 163), writing both dimensions even if only one changed.
        AdLog.log("adSdk **** 开始插屏 adId:" + baseAdRequestConfig.getRequestPosid());
        if (baseAdRequestConfig.getAdWidth() != SharedPrefs.getInt("image_width", 303)||
                baseAdRequestConfig.getAdHight() != SharedPrefs.getInt("image_height", 163)) {
            SharedPrefs.edit().putInt("image_width",baseAdRequestConfig.getAdWidth()).apply();
            SharedPrefs.edit().putInt("image_height",baseAdRequestConfig.getAdHight()).apply();
        }
        final long startTime = System.currentTimeMillis();
        AdExposureRecorder
                .recordRequest("插屏", baseAdRequestConfig.getRequestPosid());

        /** 上报结果*/
        AdCallBack<CAdData> adCallBackProxy = new AdCallBack<CAdData>() {
            @Override
            public void onAdLoad(final CAdData result) {
                AdLog.log("adSdk 插屏 返回 :" + result.getAdType());
                HitProperty
                        .hit("AdData")
                        .put("ad_action", "image_load_finish")
                        .put("product",
                                AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("minus",
                                System.currentTimeMillis() - startTime)
                        .put("element_page", String.valueOf(startTime))
                        .put("extend1", "ist")
                        .put("element_name", String.valueOf(AdSdkManager.coldBootInsert))
                        .put("element_uri", result.isCache())
                        .send();

                call.onAdLoad(result);
                AdSdkManager.coldBootInsert = false;
                // After a shown result, the image cache checks whether it needs refilling and the
                // bidding cache is notified of an exposure event.
                IstImageAdCacheManager.getInstance().checkCacheNeedLoad();
                InsertBiddingService.getInstance().insertBidCache(CacheEventType.exposure, null);
                BdIstReportService.istBdRpt(result);
            }

            @Override
            public void onAdFail(String error) {
                AdExposureRecorder.
                        recordFail(baseAdRequestConfig, "插屏",
                                baseAdRequestConfig.getAdType(),
                                System.currentTimeMillis() - startTime, error);
                AdLog.log("adSdk 插屏 空返回 " + error);
                call.onAdFail(error);
            }
        };

        // The gate is checked once per call; when it refuses, the proxy's failure path runs so the
        // refusal is still recorded through AdExposureRecorder.
        if (AdUserService.getIsExposureAndCheckReloadable(baseAdRequestConfig.getRequestPosid())) {
            final CAdData maxEcpmDa = IstImageAdCacheManager.getInstance().getMaxEcpmDa();

            InsertBiddingService.getInstance()
                    .getMaxEcpmInsert(maxEcpmDa, adCallBackProxy, baseAdRequestConfig.getAdPage());

        } else {
            adCallBackProxy.onAdFail("请稍后再试");
        }
    }

    /**
     * 请求开屏
     */
    @Override
    public void loadSplash(final Activity activity,
            final BaseAdRequestConfig baseAdRequestConfig,
            final AdCallBack<CAdSplashData> baseCallBack) {
        // Uses a two-level callback. The outer callBack reports the final success or error
        // analytics, and the inner proxy handles primary-ad failure by switching to the default id
        // chain, which also ends in callBack.
        AdLog.log("adSdk **** 开始拉取开屏广告 adId:" + baseAdRequestConfig.getRequestPosid());
        final long startTime = System.currentTimeMillis();

        // The start time is published through KeyValueStore under "splashLoadStartTime", where
        // requestSplashAd reads it back.
        KeyValueStore
                .getInstance().put("splashLoadStartTime", startTime);
        AdExposureRecorder.recordRequest("闪屏",
                baseAdRequestConfig.getRequestPosid());
        AdCallBack<CAdSplashData> callBack = new AdCallBack<CAdSplashData>() {
            @Override
            public void onAdLoad(final CAdSplashData adData) {
                adData.setLoadTime(System.currentTimeMillis());
                HitProperty
                        .hit("AdData")
                        .put("ad_action", "splash_load_finish")
                        .put("product",
                                AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("minus",
                                System.currentTimeMillis() - startTime)
                        .put("element_page", String.valueOf(startTime))
                        .put("element_name", String.valueOf(AdSdkManager.coldBootSplash))
                        .put("element_uri", adData.isCache())
                        .send();
                AdSdkManager.coldBootSplash = false;
                AdLog.log("adSdk ****  time---:" + (System.currentTimeMillis() - startTime));
                baseCallBack.onAdLoad(adData);
                // The cache refill check runs after the caller has received the ad, so refilling
                // does not delay the delivered splash.
                SplashAdCacheManager.getInstance().checkCacheNeedLoad();
            }

            @Override
            public void onAdFail(String msg) {
                String newMsg = "";
                // The raw message always goes into element_page, but it is copied into ad_page
                // only when it is non-empty and the remote config enables error-log upload;
                // otherwise ad_page is an empty string.
                if (!TextUtils.isEmpty(msg)
                        && AdConfigData.getInstance().getConfig() != null
                        && AdConfigData.getInstance().getConfig().isUploadErrorLog) {
                    newMsg = msg;
                }
                HitProperty
                        .hit("AdData")
                        .put("ad_action", "splash_load_error")
                        .put("element_page", msg)
                        .put("minus",
                                System.currentTimeMillis() - startTime)
                        .put("ad_page", newMsg)
                        .put("pos_id", baseAdRequestConfig.getRequestPosid())
                        .send();
                baseCallBack.onAdFail(msg);
            }
        };

        final AdEntity adEntity = AdRefresher.getInstance().getAdEntity(
                String.valueOf(baseAdRequestConfig.getRequestPosid()));

        // No cached plan for this posId sends the request down the fetch path, which also caches
        // the plan for next time.
        if (adEntity == null) {
            requestSplashAd(activity, baseAdRequestConfig, callBack);
            return;
        }

        List<Integer> adIdList = adEntity.adIdList;
        // A cached plan with an empty id list fails at once and is not refetched, unlike a missing
        // plan or missing current info.
        if (adIdList == null || adIdList.isEmpty()) {
            AdLog.log("adSdk **** onAdFail ad list empty");
            callBack.onAdFail("ad list empty");
            return;
        }
        final AdEntity.AdInfo inf = AdRefresher.getInstance().getCurrentAdInfo(adEntity,
                String.valueOf(baseAdRequestConfig.getRequestPosid()));
        if (inf == null) {
            requestSplashAd(activity, baseAdRequestConfig, callBack);
            return;
        }
        AdLog.log("adSdk **** 请求sdk adId：" + inf.id);
        final AdCallBack<CAdSplashData> adCallBackProxy = new AdCallBack<CAdSplashData>() {
            @Override
            public void onAdLoad(CAdSplashData adData) {
                // This success hit is built from the request config rather than from the loaded
                // data's config, unlike the default-chain hit.
                SdkHit.hit("reqSuccess",
                        baseAdRequestConfig.getPosId(),
                        baseAdRequestConfig.getAdid(),
                        baseAdRequestConfig.getAdPage(),
                        baseAdRequestConfig.getHitAdPostion(),
                        false,
                        baseAdRequestConfig.isDefaultAd(),
                        baseAdRequestConfig.isGoldPosition(),
                        baseAdRequestConfig.getAdType());
                callBack.onAdLoad(adData);
            }

            @Override
            public void onAdFail(String error) {
                AdLog.log("adSdk **** 广告加载失败：" + error);
                // Chooses the default id list keyed by the current ad id and hands it to the retry
                // chain. That chain removes ids from a copy of this list.
                final List<Integer> goldAdIds;
                if (baseAdRequestConfig.isGoldPosition()) {
                    goldAdIds = copyIds(adEntity.defaultAdGold.get(String.valueOf(inf.currentId)));
                } else {
                    goldAdIds = copyIds(adEntity.defaultAd.get(String.valueOf(inf.currentId)));
                }
                SdkAdLoaderV2.loadDefaultSplashAd(activity,
                        goldAdIds, adEntity, baseAdRequestConfig, callBack);
            }
        };

        // The primary request loads only the current ad; default ids are touched only if this
        // fails.
        BaseAdRequestConfig newResultConfig = BaseAdRequestConfig
                .buildConfig(inf, baseAdRequestConfig);
        AdSdkManager.getInstance().loadSplashWithHit( false, activity,
                newResultConfig, adCallBackProxy);
    }


    /**
     * 视频请求
     */
    @Override
    public void loadVideo(final BaseAdRequestConfig baseAdRequestConfig,
            final AdCallBack<CAdVideoData> baseCallBack) {
        // Every stage is reported on one AdSession with numeric events: 1000 for the request, 2000
        // or 1001 for the gate result, and 3000 or 3010 for load or failure.
        final int reqPosId = baseAdRequestConfig.getRequestPosid();
        AdLog.log("adSdk **** 开始拉取视频广告 adId:" + reqPosId
                + "@" + baseAdRequestConfig.getAdid()
                + "@" + baseAdRequestConfig.getAdType());
        AdExposureRecorder.recordRequest("激励视频", reqPosId);

        final AdSession adSession = new AdSession("cocosLoadVideo");
        adSession.setAction(new StringBuilder()
                .append("loadVideo(").append(reqPosId).append("@")
                .append(baseAdRequestConfig.getAdid()).append("@")
                .append(baseAdRequestConfig.getAdType()).append(")")
                .toString())
                .setEvent(1000, "cocos_video_request").report();

        final long startTime = System.currentTimeMillis();

        AdCallBack<CAdVideoData> callBack = new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(final CAdVideoData loadData) {
                // A loaded ad that already carries its own session keeps it; otherwise it adopts
                // this request's session so that later reporting has one.
                AdSession dataSession = loadData.getAdSession();
                if (dataSession == null) {
                    dataSession = adSession;
                    loadData.setAdSession(dataSession);
                }
                dataSession.setAction("onAdLoad")
                        .setEvent(3000, "onAdLoad").report();

                // A fresh hid is generated for the loaded ad's adid, stored on the request config
                // and then copied onto the loaded config, so both configs carry the same hid.
                String hid = createDHid(loadData.getConfig().getAdid());

                baseAdRequestConfig.setHid(hid);

                loadData.setLoadTime(System.currentTimeMillis());
                loadData.getConfig().setHid(baseAdRequestConfig.getHid());
                loadData.getConfig().setAdPage(baseAdRequestConfig.getAdPage());
                AdLog.log("adSdk adPage " + baseAdRequestConfig.getAdPage());
                AdSdkManager.coldBootVideo = false;
                AdEventTracker.onLoaded(loadData);
                // Floors the value at 1: a coefficient eCPM of 0.4 makes setEcpm(1.0) run, while
                // 1.0 or more leaves the eCPM as set.
                if (loadData.getConfig().getCoefEcpm() < 1) {
                    AdLog.log("adSdk 广告位ecpm小于1" + loadData.getConfig().getCoefEcpm() + " 替换成1");
                    loadData.getConfig().setEcpm(1.0);
                }
                // The caller receives the ad before load timing and the bidding reports are
                // recorded, so elapsed time includes the caller's handling.
                baseCallBack.onAdLoad(loadData);
                AdExposureRecorder.recordLoad(loadData
                        .getConfig(), loadData.getAdType(), System.currentTimeMillis() - startTime);
                BdRspService.reportToVideoBd(loadData);
                SegmbRspService.segLose(loadData);
            }

            @Override
            public void onAdFail(String msg) {
                adSession.setAction("onAdFail")
                        .setEvent(3010, "onAdFail" + "(" + msg + ")").report();
                AdExposureRecorder.
                        recordFail(baseAdRequestConfig, "激励视频",
                                baseAdRequestConfig.getAdType(),
                                System.currentTimeMillis() - startTime, msg);
                baseCallBack.onAdFail(msg);
            }
        };
        // Same exposure and reload gate as interstitials; when it refuses, the failure path
        // records the refusal, reports event 1001 and passes the message to the caller.
        if (AdUserService.getIsExposureAndCheckReloadable(reqPosId)) {
            adSession.setAction("isCanExp(true)").setEvent(2000, "isCanExp=true").report();
            BiddingCacheService.getInstance()
                    .getMaxEcpmVideo(baseAdRequestConfig.getAdPage(), adSession, callBack);
        } else {
            adSession.setAction("isCanExp(false)").setEvent(1001, "isCanExp=false").report();
            callBack.onAdFail("请稍后再试");
        }
    }

}
