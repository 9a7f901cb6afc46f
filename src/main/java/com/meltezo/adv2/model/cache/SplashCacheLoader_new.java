/*
 * Requests one splash ad for each ad type key in its list, issuing the requests one after another,
 * and reports to a LoadCallback. Each loaded ad goes to onItemLoad. Every type, whether loaded,
 * failed or lacking cache settings, bumps a counter, and when the counter reaches the list size,
 * onLoadAllFinish receives that size. Counter updates run under a class-wide lock, so all loader
 * instances serialize their bookkeeping.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import app.AdSdkManager;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

import callback.LoadCallback;
import app.debug.AdLog;
import app.util4.ListUtils;

public class SplashCacheLoader_new {

	private List<String> types;
	private Activity activity;
	private LoadCallback call;
	private volatile int counts = 0;
	/**
	 * Fixed at construction and passed to onLoadAllFinish as this loader's share of the manager's
	 * queued total.
	 */
	private int allCount;
	public SplashCacheLoader_new(Activity activity, LoadCallback call, List<String> types) {
		this.activity = activity;
		this.call = call;
		this.types = types;
		allCount = types.size();
		AdLog.log("adSdk splashCacheLoader **** types:"+types);
	}

	/**
	 * Called under the class lock from both load outcomes and for types without a cache
	 * configuration. The finish report fires when counts
	 * reaches allCount.
	 */
	private void isFinish() {
		counts++;
		if (counts >= allCount && call != null) {
			AdLog.log("激励视频测试 返回:" + counts+"    allCount:"+allCount);

			if (counts >= allCount) {
				call.onLoadAllFinish(allCount);
			}
		}
	}


	private void load(int i) {
		AdConfig.CacheConfig cache = SplashAdCacheManager.getInstance().getCacheConfigByType(
				Integer.parseInt(types.get(i)));
		// Types without settings count as finished at once, without a request.
		if (cache == null) {
			synchronized (SplashCacheLoader_new.class) {
				isFinish();
			}
			return;
		}

		// The request takes adId and posId from the memoized settings that getSplashAd updates,
		// and it tags the page as "cache".
		BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdId(cache.adId)
				.setAdType(Integer.parseInt(types.get(i)))
				.setAdPage("cache")
				.setPositionId(cache.posId)
				.build();

		AdSdkManager.getInstance().loadSplash(activity, config, new AdCallBack<CAdSplashData>() {
			@Override
			public void onAdLoad(CAdSplashData adSplash) {
				// Any successful load clears AdSdkManager's coldBootWhile flag.
				if (AdSdkManager.coldBootWhile) {
					AdSdkManager.coldBootWhile = false;
				}
				synchronized (SplashCacheLoader_new.class) {
					if (call != null) {
						call.onItemLoad(adSplash);
					}
					isFinish();
					AdLog.log("adSdk splashCacheLoader **** success:" + adSplash.getAdType());
				}
			}

			@Override
			public void onAdFail(String msg) {
				synchronized (SplashCacheLoader_new.class) {
					AdLog.log("adSdk splashCacheLoader **** fail:" + msg);
					isFinish();
				}
			}
		});
	}

	public void start(long requestTime) {
		// An empty list returns without reporting, so onLoadAllFinish is never called for it.
		if (ListUtils.isEmpty(types)) {
			return;
		}

		for (int i = 0; i < allCount; i++) {
			load(i);
		}
	}

}
