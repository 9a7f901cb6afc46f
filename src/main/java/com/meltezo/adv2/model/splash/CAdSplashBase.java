/*
 * Holds the shared state of every splash wrapper: the SDK ad entity, the request config, the
 * listener, the cache flag and timestamps. Subclasses call hit for each lifecycle event. Exposure
 * also reports the time from load to exposure, the ecpm figures and whether the ad came from cache
 * or the SDK, then clears the cold-boot flag.
 */
package com.meltezo.adv2.model.splash;

import app.AdSdkManager;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * 开屏广告
 */
public abstract class CAdSplashBase<T> implements CAdSplashData<T> {

    /**
     * Set only through setLoadTime and 0 until then. Exposure timing is measured from it.
     */
    protected long loadTime;
    protected T adEntity;
    protected SplashAdListener splashAdListener;
    protected BaseAdRequestConfig config;
    /**
     * Fixed when the object is built.
     */
    private long createTime;
    /**
     * Chooses which exposure source action is sent in hit.
     */
    private boolean isCache;

    public CAdSplashBase(T adEntity, BaseAdRequestConfig videoConfig) {
        this.createTime = System.currentTimeMillis();
        this.adEntity = adEntity;
        this.config = videoConfig;
    }

    @Override
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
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

    public void hit(String event, boolean fromSdk) {
        int adType = config.getAdType();
        if ("exposure".equals(event)) {
            // The exposure variant adds the time since loadTime, loadTime itself and the cold-boot
            // flag.
            SdkHit.hit(event, getConfig().getPosId(), getConfig().getAdid(), getConfig().getAdPage(), getConfig().getHitAdPostion(), fromSdk, getConfig().isDefaultAd(), getConfig().isGoldPosition(), adType, System.currentTimeMillis() - loadTime, loadTime, AdSdkManager.coldBootImport);
            HitProperty.hit("AdData")
                    .put("getOriginalEcpm:extend1",
                            getConfig().getOriginalEcpm() + "|getCoef:" + getConfig().getCoef() + "|getCoefEcpm:" + getConfig().getCoefEcpm());

            if (isCache) {
                HitProperty.hit("AdData").put("ad_action", "splash_exposure_ad_from_cache").send();
            } else {
                HitProperty.hit("AdData").put("ad_action", "splash_exposure_ad_from_SDK").send();
            }

            // Cleared after reporting, so only the first exposure after a cold boot carries the
            // flag as true.
            AdSdkManager.coldBootImport = false;
        } else {
            // Other events are sent without timing or cold-boot data.
            SdkHit.hit(event, getConfig().getPosId(), getConfig().getAdid(), getConfig().getAdPage(), getConfig().getHitAdPostion(), fromSdk, getConfig().isDefaultAd(), getConfig().isGoldPosition(), adType);
        }
    }

    @Override
    public boolean isCache() {
        return this.isCache;
    }

    @Override
    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    @Override
    public void setSplashAdListener(SplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }
}
