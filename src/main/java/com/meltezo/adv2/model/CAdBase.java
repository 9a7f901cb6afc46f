/*
 * An abstract base for a third-party ad object. It holds the platform ad entity, its request
 * config, and cache and timing state. Subclasses route platform callbacks into eventListener,
 * which records click, close, show and skip events with the time elapsed since loadTime. Each
 * event is then forwarded to the app listener set through setAdEventListener. Rendering and
 * lifecycle methods are empty defaults for subclasses to override.
 */
package com.meltezo.adv2.model;

import app.AdSdkManager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.callback.DislikeListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import common.KeyValueStore;

import report.AdExposureRecorder;

import util.AdTypeUtil;

/**
 * Description: 外部广告基类
 *
 * @config 单个广告持有一个配置 用于埋点统计流程相关
 */
public abstract class CAdBase<T> implements CAdData<T> {
	/**
	 * Fixed at construction and independent of loadTime.
	 */
	private final long createTime;
	protected T adEntity;
	protected BaseAdRequestConfig config;
	private boolean isCache;
	/**
	 * Zero until setLoadTime is called. In that case each recorded elapsed time equals the current
	 * epoch milliseconds instead of a duration.
	 */
	private long loadTime;
	protected boolean isClick;

	/**
	 * Created eagerly, so subclasses can fire events before setAdEventListener is called. Those
	 * early events are recorded but not forwarded.
	 */
	protected final AdEventListenerBase eventListener = new AdEventListenerBase();
	protected DislikeListener dislikeListener;

	public CAdBase(@Nullable T adEntity, BaseAdRequestConfig config) {
		this.createTime = System.currentTimeMillis();
		this.adEntity = adEntity;
		this.config = config;
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public T getAdEntity() {
		return adEntity;
	}

	@Override
	public BaseAdRequestConfig getConfig() {
		return config;
	}

	@Override
	public long getCreateTime() {
		return createTime;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public boolean isCache() {
		return isCache;
	}

	@Override
	public void renderDraw(ViewGroup view) {

	}

	@Override
	public void renderScreen(Activity activity) {

	}

	@Override
	public void renderTemplate(ViewGroup view) {

	}

	@Override
	public void setAdEventListener(AdEventListener adEventListener) {
		eventListener.setInnerAdEventListener(adEventListener);
	}

	@Override
	public void setCache(boolean cache) {
		isCache = cache;
	}

	@Override
	public void setDislikeListener(DislikeListener dislikeListener) {
		this.dislikeListener = dislikeListener;
	}

	@Override
	public void setLoadTime(long loadTime) {
		this.loadTime = loadTime;
	}

	/**
	 * Description: 基本的回调
	 */
	public class AdEventListenerBase implements AdEventListener {
		private AdEventListener innerAdEventListener;

		public void setInnerAdEventListener(AdEventListener adEventListener) {
			innerAdEventListener = adEventListener;
		}

		/**
		 * Each handler below records first and forwards second. A missing app listener therefore
		 * never stops recording.
		 */
		@Override
		public void onAdClick(View view) {
			//打印point
			AdExposureRecorder.recordClick(config, getAdType(), System.currentTimeMillis() - loadTime, null );
			if (null != innerAdEventListener) {
				innerAdEventListener.onAdClick(view);
			}
		}

		@Override
		public void onAdClose() {
			//打印point

			AdExposureRecorder.recordClose(config, getAdType(), System.currentTimeMillis() - loadTime);
			if (null != innerAdEventListener) {
				innerAdEventListener.onAdClose();
			}
		}

		@Override
		public void onAdShow() {
			// A shown ad clears the cold-boot flag before anything else is recorded.
			AdSdkManager.coldBootConst = false;
			// Combines the current time with the position id, so shows at one position get
			// distinct keys from one millisecond to the next.
			String key = String.valueOf(System.currentTimeMillis()+config.getPosId());
			//打印point
			String bidAdm = "default";
			// A null bid adm is recorded as "default".
			if (config.getBidAdm() != null) {
				bidAdm=config.getBidAdm();
			}
			AdExposureRecorder.recordShow(config, getAdType(), System.currentTimeMillis() - loadTime, isCache(), bidAdm,key,false);

			if (null != innerAdEventListener) {
				innerAdEventListener.onAdShow();
			}
		}

		@Override
		public void onAdSkip() {
			//打印point
			AdExposureRecorder.recordSkip(config, getAdType(), System.currentTimeMillis() - loadTime);
			if (null != innerAdEventListener) {
				innerAdEventListener.onAdSkip();
			}
		}

		@Override
		public void onRenderFail() {
			// Render failures and time-overs are only forwarded, never recorded.
			if (null != innerAdEventListener) {
				innerAdEventListener.onRenderFail();
			}
		}

		@Override
		public void timeOver() {
			if (null != innerAdEventListener) {
				innerAdEventListener.timeOver();
			}
		}
	}

	/**
	 * Description:sdk点位上报
	 */
	public void hit(String which) {

	}

	public void hit(String which, boolean useCache) {
		config.getAdType();
		// Only "exposure" has an effect, clearing the cold-boot flag; every other value does
		// nothing.
		if ("exposure".equals(which)) {
			AdSdkManager.coldBootConst = false;
		}

	}

	public void hitShow(String adSource, String adDownloadState) {
		// Clears the cold-boot switch and stores false under isTtMDefault; neither argument is
		// read.
		AdSdkManager.coldBootSwitch = false;
		KeyValueStore.getInstance().set("isTtMDefault", false);
	}

	private void hitExposureFromCacheOrSDK() {
		// Categories 1, 2 and 3 map to banner, image and insert actions, split by cache or SDK
		// origin. Any other category sends nothing.
		int adType = AdTypeUtil.getCategory(config.getAdType());
		if (isCache()) {
			if (adType == 1) {
				HitProperty.hit("AdData").put("ad_action", "banner_exposure_ad_from_cache").send();
			} else if (adType == 2) {
				HitProperty.hit("AdData").put("ad_action", "image_exposure_ad_from_cache").send();
			} else if (adType == 3) {
				HitProperty.hit("AdData").put("ad_action", "insert_exposure_ad_from_cache").send();
			}
		} else {
			if (adType == 1) {
				HitProperty.hit("AdData").put("ad_action", "banner_exposure_ad_from_SDK").send();
			} else if (adType == 2) {
				HitProperty.hit("AdData").put("ad_action", "image_exposure_ad_from_SDK").send();
			} else if (adType == 3) {
				HitProperty.hit("AdData").put("ad_action", "insert_exposure_ad_from_SDK").send();
			}
		}
	}

	/**
	 * Static accessor so code outside the class can read the private loadTime.
	 */
	public static long getLoadTime(CAdBase app) {
		return app.loadTime;
	}
}
