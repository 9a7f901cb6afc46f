/*
 * Loads one full-screen video ad for each type key in its list. It counts each load, failure or
 * skipped key, and reports allCount to the LoadCallback once every key is counted. Loaded items
 * are passed on through onItemLoad before they are counted. Counting happens under the
 * ImageCacheLoader_new.class lock, which the image loader uses as well.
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

public class FullScreenCacheLoader {
    private Activity activity;
    private List<String> types;
    private LoadCallback call;
    /**
     * Raised only in isFinish, which is always called under the ImageCacheLoader_new.class lock.
     * allCount stays at the list size taken in the constructor.
     */
    private volatile int counts = 0;
    private int allCount;
    private long loadTime;

    public FullScreenCacheLoader(Activity activity, final LoadCallback call, List<String> t) {
        this.activity = activity;
        this.call = call;
        this.types = t;
        allCount = types.size();

    }

    /**
     * Reports once, when counts reaches allCount, and passes allCount so the manager can sum items
     * across loaders. Load callbacks and skipped types increment counts.
     */
    private void isFinish() {
        counts++;
        if (counts >= allCount) {
            if (call != null) {
                AdLog.log("激励视频测试 返回:" + counts + "    allCount:" + allCount);

                if (counts >= allCount) {
                    //加载结束
                    call.onLoadAllFinish(allCount);
                }
            }
        }
    }


    /**
     * A null or non-numeric key, or one without a config, is skipped but still counted, so the
     * finish report is not held back. For example, keys [10011, x] give one request and one skip,
     * and the report comes after the request's callback.
     */
    private void load(int i) {
        final int keys;
        final AdConfig.CacheConfig cacheConfig;
        try {
            if (types.get(i) == null) {
                skip();
                return;
            }
            keys = Integer.parseInt(types.get(i));
        } catch (Exception e) {
            skip();
            return;
        }
        cacheConfig = FullScreenAdCacheManager.getInstance().getCacheConfigByType(keys);
        if (cacheConfig == null) {
            skip();
            return;
        }
        AdEntity.AdExt adExt = new AdEntity.AdExt(cacheConfig.ecpm);
        // Built from the memoized config, so adId and posId are the ones getAd last wrote there;
        // the page is set to cache.
        BaseAdRequestConfig.Builder configBuilder = new BaseAdRequestConfig.Builder()
                .setAdId(cacheConfig.adId)
                .setAdType(Integer.parseInt(types.get(i)))
                .setAdPage("cache")
                .setPositionId(cacheConfig.posId);
        configBuilder.setAdExt(adExt);
        BaseAdRequestConfig config = configBuilder.build();

        AdSdkManager.getInstance().loadFullScreenVideo(activity, config, new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData ads) {
                AdExposureRecorder.recordLoadSuccess();

                // The first successful load clears the cold-boot flag.
                if (AdSdkManager.coldBootClass) {
                    AdSdkManager.coldBootClass = false;
                }
                synchronized (ImageCacheLoader_new.class) {
                    if (call != null) {
                        call.onItemLoad(ads);
                    }
                    isFinish();
                    AdLog.log("adSdk fullcc loader **** success:" + ads.getAdType());
                }
            }

            @Override
            public void onAdFail(String s) {
                AdExposureRecorder.recordLoadFail();

                synchronized (ImageCacheLoader_new.class) {
                    AdLog.log("adSdk fullcc loader **** fail:" + s);
                    isFinish();
                }
            }
        });

    }


    private void skip() {
        synchronized (ImageCacheLoader_new.class) {
            isFinish();
        }
    }


    /**
     * Issues every request in list order from the calling thread. An empty list returns at once
     * and never calls onLoadAllFinish.
     */
    public synchronized void start(long time) {
        this.loadTime = time;
        if (ListUtils.isEmpty(types)) {
            return;
        }
        for (int i = 0; i < allCount; i++) {
            load(i);
        }
    }
}
