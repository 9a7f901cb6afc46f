/*
 * Tries a list of splash ad ids one after another until one loads, reporting the first success or
 * a single final failure to its callback. load() fetches the ad info for the id at loadPos, builds
 * a request config marked as a default ad, and asks either the splash cache or the SDK manager to
 * load it. Each failure or missing info calls next(), which advances loadPos and calls load()
 * again until the list runs out. release() drops the callback, activity and id list, which stops
 * further reporting and retries.
 */
package com.meltezo.adv2.loader;

import app.AdSdkManager;

import android.app.Activity;

import com.meltezo.adv2.model.cache.SplashAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.List;

import callback.AdRequestCallback;
import app.debug.AdLog;
import core.AdRefresher;
import app.util4.ListUtils;
import json.GsonHolder;

public class SplashAdLoader {

    private AdEntity adEntity;
    private Activity activity;
    private AdCallBack call;
    private List<Integer> ids;
    /**
     * Id count fixed at construction.
     */
    private int allCount;
    /**
     * Index into ids of the id being tried; starts at 0.
     */
    private int loadPos;
    private boolean isUseCache;
    /**
     * Optional; receives the ad id parsed from an SDK failure message.
     */
    private DCall<Integer> failCall;
    private BaseAdRequestConfig baseAdRequestConfig;

    public SplashAdLoader(Activity submit, AdCallBack call, AdEntity entity, List<Integer> ids, BaseAdRequestConfig config, boolean isUseCache) {
        this.activity = submit;
        this.call = call;
        this.ids = ids;
        this.allCount = ids.size();
        this.adEntity = entity;
        this.baseAdRequestConfig = config;
        this.isUseCache = isUseCache;
    }

    /**
     * Past the last id, reports one failure naming all ids as JSON and releases; otherwise tries
     * the next id. After release, call is null, so nothing more is reported.
     */
    private void next() {
        loadPos++;
        if (loadPos >= allCount) {
            if (call != null) {
                call.onAdFail("fail:" + GsonHolder.getGson().toJson(ids));
                release();
            }
        } else {
            load();
        }
    }

    public void load() {
        // An empty list fails at once; SplashAdLoadTask hits this when a group of one id leaves
        // its first half empty.
        if (ListUtils.isEmpty(ids)) {
            if (call != null) {
                call.onAdFail("ids is null");
                release();
            }
            return;
        }
        final AdEntity.AdInfo inf = AdRefresher.getInstance().getAdInfo(adEntity, ids.get(loadPos));
        // Ids without ad info are skipped by moving on to the next position.
        if (inf == null) {
            AdLog.log("adSdk **** 打底广告策略为空 inf == null");
            next();
            return;
        }
        final BaseAdRequestConfig config = BaseAdRequestConfig.buildConfig(inf, baseAdRequestConfig);
        config.setDefaultAd(true);
        // isUseCache chooses the cache path; SplashAdLoadTask passes false.
        if (isUseCache) {
            SplashAdCacheManager.getInstance().getSplashAd(config, true, new AdRequestCallback<CAdSplashData>() {
                @Override
                public void noConfig() {

                }

                @Override
                public void noCache() {
                    // ids is null after release, so a released loader does not advance.
                    if (null != SplashAdLoader.this.ids && !SplashAdLoader.this.ids.isEmpty()) {
                        // 无缓存时请求下一个广告
                        SplashAdLoader.this.next();
                    }
                }

                public void loadMore(int adtype) {

                }

                public void loaded(CAdSplashData object) {
                    if (SplashAdLoader.this.call != null) {
                        AdLog.log("adSdk **** splash load suc" + (object.isCache() ? " cache " : " ") + inf.type);
                        SplashAdLoader.this.call.onAdLoad(object);
                        SplashAdLoader.this.release();
                    }
                }
            });
        } else {
            final long startTime = System.currentTimeMillis();
            AdSdkManager.getInstance().loadSplash(activity, config, new AdCallBack<CAdSplashData>() {
                @Override
                public void onAdLoad(CAdSplashData cAdBase) {
                    if (call != null) {
                        AdLog.log("adSdk **** splash load suc " + inf.type);
                        SplashAdLoader.this.call.onAdLoad(cAdBase);
                        SplashAdLoader.this.release();
                    }
                }

                @Override
                public void onAdFail(String msg) {
                    // Expects failure messages of the form text@id: for example "error@1234"
                    // yields back(1234); a message with no "@" or with more than one skips
                    // failCall but still advances.
                    if (failCall!=null) {
                        if (msg != null) {
                            String[] errorArr = msg.split("@");
                            if (errorArr.length == 2) {
                                int adId = Integer.parseInt(errorArr[1]);
                                failCall.back(adId);
                            }
                        }
                    }

                    if (null != SplashAdLoader.this.ids && !SplashAdLoader.this.ids.isEmpty()) {
                        AdLog.log("adSdk **** load fail " + inf.type + ":" + msg);
                        SplashAdLoader.this.next();

                    }
                }
            });
        }

    }

    /**
     * Clears the caller's list itself rather than a copy, so callers pass a list they no longer
     * need; SplashAdLoadTask passes a fresh copy.
     */
    public void release() {
        call = null;
        activity = null;
        if (ids != null) {
            ids.clear();
            ids = null;
        }
    }

    public void setFailCall(DCall<Integer> failCall) {
        this.failCall = failCall;
    }
}
