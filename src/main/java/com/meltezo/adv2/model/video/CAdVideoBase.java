/*
 * Wraps a platform video ad object of type T together with its request config and a load callback,
 * and keeps the shared state every video ad carries: session, load time, cache flag and bidding
 * flag. Most reporting and show methods are empty defaults that a subclass may override. The inner
 * RewardVideoAdListenerBase sits between the platform callbacks and the caller's listener. It
 * records clicks, rewards, closes and exposures, timed from the value given to setLoadTime, and
 * then forwards each event to whatever listener setRewardAdListener installed.
 */
package com.meltezo.adv2.model.video;

import app.AdSdkManager;
import app.ad.AdSkipManager;
import report.AdExposureRecorder;
import session.AdSession;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;

/**
 * 视频广告基类
 */
public abstract class CAdVideoBase<T> implements CAdVideoData<T> {

    protected final AdCallBack<CAdVideoData> adCallBackBase;
    /**
     * Taken once, in epoch milliseconds, when the instance is built; getCreateTime returns it
     * unchanged.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * One wrapper per ad, created with the instance so it exists before any outer listener is set;
     * setRewardAdListener only swaps its inner target.
     */
    protected final RewardVideoAdListenerBase rewardVideoAdListener = new RewardVideoAdListenerBase();
    /**
     * Not final: a subclass may pass null to the constructor and assign the platform object later.
     */
    protected T adEntity;
    protected final BaseAdRequestConfig config;

    protected boolean isClick;//是否点击
    protected boolean isDownloadFinish;//是否下载完毕
    protected boolean isInstallFinish;//是否安装完毕
    protected boolean isStartDownLoad;//是否开始下载

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public CAdVideoBase(T adEntity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBackBase) {
        this.adEntity = adEntity;
        this.config = config;
        this.adCallBackBase = adCallBackBase;
    }

    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    /**
     * Always true here; a subclass that holds a platform object can override it to check that
     * object.
     */
    @Override
    public boolean isAdEntityValid() {
        return true;
    }

    @Override
    public T getAdEntity() {
        return adEntity;
    }

    public RewardVideoAdListener getRewardVideoAdListener() {
        return rewardVideoAdListener;
    }

    @Override
    public int getSubAdType() {
        return config.getSubAdType();
    }

    /**
     * Does nothing in this class, as do hitVideoClose, hitInfo, hitReward, hitTTReward and
     * gdtHitReward below.
     */
    public void hitClick(String event, boolean isCache, String managerId) {
    }

    public void hitVideoClose(String event, boolean isCache, long exposure, String managerId) {

    }
    public void hitInfo(String event, boolean isCache, String managerId) {

    }

    /**
     * Only "exposure" has an effect, clearing the cold boot switch; the literal-first equals means
     * a null event is ignored rather than throwing.
     */
    public void hit(String event, boolean isCache) {
        if ("exposure".equals(event)) {
            AdSdkManager.coldBootSwitch = false;
        }
    }

    public void hitDownloadAbout(String event, boolean isCache, String getHitId,String url) {
        // getAdType() comes from the concrete class; every other field is read from the request
        // config at call time.
        SdkHit.hit(getHitId, url, event, config.getPosId(), config.getAdid(), config.getAdPage()
                , config.getHitAdPostion(), isCache, config.isDefaultAd(), config.isGoldPosition(), getAdType());
    }

    public void hitReward(String event, String hitId) {

    }

    public void hitTTReward(String event, String transId, Integer rewardVerify, String rewardName) {

    }

    public void gdtHitReward(String event, String transId, String rewardName) {

    }

    @Nullable
    @Override
    public AdSession getAdSession() {
        return adSessionInner;
    }

    @Override
    public void setAdSession(@Nullable AdSession adSession) {
        // Stored as given; null is allowed and getAdSession then returns null.
        adSessionInner = adSession;
    }

    protected AdSession adSessionInner;

    @Override
    public void showAd(Activity activity) {
    }

    public void showAd(Activity activity, AdCallBack adCallBack) {
    }

    /**
     * Null until setBiddingFlag is called.
     */
    private Integer biddingFlag;

    @Override
    public void setRewardAdListener(RewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener.setInnerRewardVideoAdListener(rewardVideoAdListener);
    }

    /**
     * Lets the inner listener read loadTime of its outer instance through CAdVideoBase.this.
     */
    public static long getLoadTime(CAdVideoBase thiz) {
        return thiz.loadTime;
    }

    /**
     * Zero until setLoadTime is called, so elapsed times become the current epoch milliseconds;
     * once set, a load at 1000 and a click at 4500 record 3500 ms.
     */
    private long loadTime;

    @Override
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    private boolean isCache;

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public void setCache(boolean cache) {
        isCache = cache;
    }

    @Override
    public String getTitle() {
        // Empty by default, never null.
        return "";
    }

    @Override
    public Integer getBiddingFlag() {
        return biddingFlag;
    }

    @Override
    public void setBiddingFlag(Integer biddingFlag) {
        this.biddingFlag = biddingFlag;
    }

    /**
     * Every event is forwarded only when an inner listener is set; the recording steps run even
     * without one.
     */
    public class RewardVideoAdListenerBase implements RewardVideoAdListener {

        /**
         * Set by onReward and never reset, so it decides how every later close of this ad is
         * recorded.
         */
        private boolean hasReward = false;

        protected RewardVideoAdListener innerRewardVideoAdListener;

        @Override
        public void onAdClick(AdInfoEntity adInfoEntity) {
            // Recorded before forwarding, with adInfoEntity passed through, possibly null.
            AdExposureRecorder.recordClick(config, getAdType(), System.currentTimeMillis() - getLoadTime(CAdVideoBase.this), adInfoEntity);
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdClick(adInfoEntity);
            }
        }

        @Override
        public void onAdClose() {
            // Rewarded close only if onReward already ran on this wrapper; otherwise an unrewarded
            // close.
            if (hasReward) {
                AdExposureRecorder.recordRewardedClose(config, getAdType(), System.currentTimeMillis() - getLoadTime(CAdVideoBase.this));
            } else {
                AdExposureRecorder.recordUnrewardedClose(config, getAdType(), System.currentTimeMillis() - getLoadTime(CAdVideoBase.this));
            }
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdClose();
            }
        }

        @Override
        public void onAdShow() {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdShow();
            }
        }

        @Override
        public void onAdShowV2(@Nullable String eventType, @Nullable String thirdUrl, boolean isSdk) {
            // Reports the exposure to AdSkipManager with time since load and the cache flag, then
            // forwards the same arguments.
            AdSkipManager.getInstance().onAdExposure(config, getAdType(), System.currentTimeMillis() - getLoadTime(CAdVideoBase.this), isCache(), eventType, thirdUrl, isSdk);
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdShowV2(eventType, thirdUrl, isSdk);
            }
        }

        @Override
        public void onDownLoading(long progress, long total) {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownLoading(progress, total);
            }
        }

        @Override
        public void onDownloadFinished() {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownloadFinished();
            }
        }

        @Override
        public void onDownloadNotInstall(@Nullable ApkEntity entity) {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownloadNotInstall(entity);
            }
        }

        @Override
        public void onDownloadStart() {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownloadStart();
            }
        }

        @Override
        public void onInstalled(@Nullable ApkEntity entity) {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onInstalled(entity);
            }
        }

        @Override
        public void onReward(@Nullable AdInfoEntity adInfoEntity) {
            // Set before recording and forwarding so a close that follows counts as rewarded.
            hasReward = true;
            AdExposureRecorder.recordReward(config, getAdType(), System.currentTimeMillis() - getLoadTime(CAdVideoBase.this), adInfoEntity);
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onReward(adInfoEntity);
            }
        }

        @Override
        public void onSkipped() {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onSkipped();
            }
        }

        @Override
        public void onVideoComplete() {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onVideoComplete();
            }
        }

        /**
         * A null argument stops forwarding while recording continues.
         */
        public void setInnerRewardVideoAdListener(RewardVideoAdListener innerRewardVideoAdListener) {
            this.innerRewardVideoAdListener = innerRewardVideoAdListener;
        }
    }

}
