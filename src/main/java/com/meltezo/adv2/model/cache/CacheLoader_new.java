/*
 * Completion counting goes through isFinish under a lock on the CacheLoader_new class, shared by
 * every instance, so callbacks from different loaders serialize against one another. start issues
 * one load per index in list order, and loadTime only feeds the cost printed in the finish log. An
 * empty type list sends no request and never calls onLoadAllFinish.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import app.AdSdkManager;
import callback.LoadCallback;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import app.debug.AdLog;
import report.AdExposureRecorder;
import app.util4.ListUtils;

import java.util.List;

/**
 * Requests every listed type once. onItemLoad runs for each success, and onLoadAllFinish runs once
 * success plus failure callbacks, plus types skipped for lack of config, reach the type count.
 */
public class CacheLoader_new {

    private final Activity activity;
    private final List<String> types;
    private final int allCount;
    /**
     * Successes, failures and skipped types alike; changed only inside isFinish.
     */
    private volatile int counts = 0;
    private LoadCallback call;
    private long loadTime;

    public CacheLoader_new(Activity activity, LoadCallback call, List<String> types) {
        this.activity = activity;
        this.call = call;
        this.types = types;
        this.allCount = types.size();
        AdLog.log("adSdk video cacheLoader **** types:" + types);
    }

    /**
     * Callers must hold the class lock. onLoadAllFinish fires on every call once counts reaches
     * allCount, e.g. with 3 types it fires on the third callback and again on any later one.
     */
    private void isFinish() {
        counts++;
        if (counts >= allCount && call != null) {
            AdLog.log("激励视频缓存拉取 返回次数:" + counts + "    allCount:" + allCount + " cost " + (System.currentTimeMillis() - loadTime));
            if (counts >= allCount)
                call.onLoadAllFinish(allCount);
        }
    }

    private void load(int type) {
        // Each entry must parse as an int. A type with no cache config gets no request and counts
        // as finished.
        AdConfig.CacheConfig cacheConfig = AdCacheManagerV2.getInstance().getCacheConfigByType(Integer.parseInt(types.get(type)));
        if (cacheConfig == null) {
            synchronized (CacheLoader_new.class) {
                isFinish();
            }
            return;
        }


        // The configured ecpm travels with the request as its AdExt.
        AdEntity.AdExt adExt = new AdEntity.AdExt(cacheConfig.ecpm);

        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setAdId(cacheConfig.adId)
                .setAdType(Integer.parseInt(types.get(type)))
                .setAdPage("cache")
                .setAdExt(adExt)
                .setPositionId(cacheConfig.posId)
                .build();
        AdSdkManager.getInstance().loadRewardVideo2(activity, config, new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData adVideoData) {

                AdExposureRecorder.recordSuccess();
                // Any successful load clears the global cold-boot flag.
                if (AdSdkManager.coldBootStatic) {
                    AdSdkManager.coldBootStatic = false;
                }

                // onItemLoad runs before counting under the same lock, so the last item is
                // delivered before onLoadAllFinish.
                synchronized (CacheLoader_new.class) {
                    if (call != null) {
                        call.onItemLoad(adVideoData);
                    }

                    AdLog.log("adSdk video cacheLoader **** success:" + adVideoData.getAdType());

                    isFinish();
                }
            }

            @Override
            public void onAdFail(String s) {

                AdExposureRecorder.recordFail();
                synchronized (CacheLoader_new.class) {
                    AdLog.log("adSdk video cacheLoader **** fail:" + s);
                    isFinish();
                }
            }
        });

    }

    /**
     * Synchronized on the instance, which is a different monitor from the class lock the callbacks
     * use.
     */
    public synchronized void start(long loadTime) {
        this.loadTime = loadTime;
        if (ListUtils.isEmpty(types))
            return;
        for (int i = 0; i < allCount; i++) {
            load(i);
        }
    }

}
