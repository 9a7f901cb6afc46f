/*
 * Loads one image ad for each type key through loadAd2, using configs from IstImageAdCacheManager
 * and a size read from SharedPrefs. Each load, failure or skipped key is counted. The LoadCallback
 * gets onItemLoad for loaded items and onLoadAllFinish with allCount once every key is counted.
 * The class object is the lock for counting, both here and in FullScreenCacheLoader.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import app.AdSdkManager;
import app.debug.SharedPrefs;
import callback.LoadCallback;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import app.debug.AdLog;
import app.util4.ListUtils;

import java.util.List;

public class ImageCacheLoader_new {
    private Activity activity;
    private List<String> types;
    private LoadCallback call;
    private volatile int counts = 0;
    private int allCount;
    private long loadTime;

    public ImageCacheLoader_new(Activity activity, final LoadCallback call, List<String> t) {
        this.activity = activity;
        this.call = call;
        this.types = t;
        // allCount is fixed here from the list size, so the list must be non-null when the loader
        // is built.
        allCount = types.size();
        AdLog.log("adSdk imageCacheLoader **** types:" + types.toString());

    }

    /**
     * Reports once counts reaches allCount, the list size. With 3 keys, the third counted outcome
     * sends onLoadAllFinish(3). Every caller holds the class lock.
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
     * Keys that are bad or have no config are counted through skip, so the total still reaches
     * allCount.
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
        cacheConfig = IstImageAdCacheManager.getInstance().getCacheConfigByType(keys);
        if (cacheConfig == null) {
            skip();
            return;
        }


        loadNoWindowAd(activity, cacheConfig, i);


    }


    private void skip() {
        synchronized (ImageCacheLoader_new.class) {
            isFinish();
        }
    }


    private void loadNoWindowAd(Activity activity, AdConfig.CacheConfig cacheConfig, int i) {
        // Width and height come from SharedPrefs and default to 303 by 163 when unset. They are
        // written into the shared config object, so they stay on it for later readers.
        int width = SharedPrefs.getInt("image_width", 303);
        int height = SharedPrefs.getInt("image_height", 163);

        cacheConfig.width = width;
        cacheConfig.height = height;


        AdEntity.AdExt adExt = new AdEntity.AdExt(cacheConfig.ecpm);
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setAdId(cacheConfig.adId)
                .setAdType(Integer.parseInt(types.get(i)))
                .setAdPage("cache")
                .setAdWidth(cacheConfig.width)
                .setAdHeight((int) cacheConfig.height)
                .setPositionId(cacheConfig.posId)
                .setAdExt(adExt)
                .build();


        // On success the cold-boot flag is cleared, the ad is forwarded and then counted. A
        // failure is only logged and counted.
        AdSdkManager.getInstance().loadAd2(activity, config, new AdCallBack<CAdData>() {
            @Override
            public void onAdLoad(CAdData ads) {
                if (AdSdkManager.coldBootClass) {
                    AdSdkManager.coldBootClass = false;
                }
                synchronized (ImageCacheLoader_new.class) {
                    if (call != null) {
                        call.onItemLoad(ads);
                    }
                    isFinish();
                    AdLog.log("adSdk imageCacheLoader **** success:" + ads.getAdType());
                }
            }

            @Override
            public void onAdFail(String s) {
                synchronized (ImageCacheLoader_new.class) {
                    AdLog.log("adSdk imageCacheLoader **** fail:" + s);
                    isFinish();
                }
            }
        });
    }


    /**
     * Requests every key in order on the calling thread. An empty list returns without any finish
     * report.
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
