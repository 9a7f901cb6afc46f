/*
 * Wraps a vivo SDK reward video ad behind CAdVideoBase. loadAd creates the SDK ad for the position
 * id with two listeners: the ad listener reports readiness, show, click, reward and close, and the
 * media listener reports video errors and completion. The show callback stores hitID and
 * exposureTime, which later close, click and reward reports reuse to tag events and measure
 * viewing time. The config value vivoCloseFlag decides whether the close is handled when the video
 * completes or when the ad is closed. showAd has an effect only after loadAd has created
 * vivoVideoAd.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import event.AdEventManager;

import app.debug.AdLog;

import tracker.AdEventTracker;

/**
 * vivo 激励视频广告 对象
 *
 */
public class CAdVideoVivoReward extends CAdVideoBase<UnifiedVivoRewardVideoAd> {
    /**
     * Created by loadAd; showAd does nothing while it is null.
     */
    private UnifiedVivoRewardVideoAd vivoVideoAd;
    /**
     * Set in onAdShow; close reports use current time minus this value as the viewing duration in
     * milliseconds.
     */
    private long exposureTime; //曝光时间
    /**
     * Built in onAdShow as current millis followed by the position id, e.g. millis 5000 and posId
     * p1 give 5000p1.
     */
    private String hitID; //唯一ID
    /**
     * Activity given at construction; the SDK ad is created with it in loadAd, while showAd plays
     * in whichever activity it is passed.
     */
    private Activity activity;
    /**
     * Label sent with the show event to rewardVideoAdListener.
     */
    private String showReason = "vivo reward";

    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (vivoVideoAd != null) {
            vivoVideoAd.showAd(activity);
            // Event code 5 is tracked right after asking the SDK to show, before onAdShow confirms
            // exposure.
            AdEventManager.getInstance().track(5, this);
        }
    }

    public CAdVideoVivoReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        // Passes null as the first base argument; adEntity is set later in onAdReady.
        super(null, config, adCallBack);
        this.activity = activity;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {
        MediaListener mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                //VIDEO开始播放时回调，下同
            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoError(VivoAdError error) {
                // A playback error is reported to adCallBackBase as a failure, with the ad type
                // and the SDK message in the text.
                adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg: videoError !!!" + error.getMsg());
            }

            @Override
            public void onVideoCompletion() {
                //VIDEO播放完成时回调
                hitVideoClose("vivo_complete", false, (System.currentTimeMillis() - getExposureTime(CAdVideoVivoReward.this)), getHitID(CAdVideoVivoReward.this));
                AdLog.info("adSdk **** vivo onVideoClose: " + config.getAdType());

                // Any value other than 1 makes completion count as the close: close is tracked and
                // reported here and onAdClose is sent, while onAdClose below then only reports
                // vivo_complete_close.
                if(AdConfigData.getInstance().getConfig().vivoCloseFlag != 1){
                    AdEventTracker.getInstance().trackClose();
                    hitVideoClose("close", false, (System.currentTimeMillis() - getExposureTime(CAdVideoVivoReward.this)), getHitID(CAdVideoVivoReward.this));
                    AdLog.info("adSdk **** vivo onVideoClose: " + config.getAdType());


                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClose();
                    }

                }
            }

            @Override
            public void onVideoCached() {
                //VIDEO缓存完成时回调
            }

        };

        UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                //激励视频广告物料准备好的回调
                hit("req_success_sdk", false);
                // adEntity is set only once the material is ready, so callers find the SDK ad when
                // onAdLoad fires.
                adEntity = getVivoVideoAd(CAdVideoVivoReward.this);
                adCallBackBase.onAdLoad(CAdVideoVivoReward.this);
            }

            @Override
            public void onAdShow() {
                AdEventTracker.getInstance();
                AdEventTracker.trackShow();
                //激励视频广告展示时回调
                CAdVideoVivoReward.this.setHitID(CAdVideoVivoReward.this, System.currentTimeMillis() + config.getPosId());
                // Start point for every duration computed in the close reports.
                setExposureTime(CAdVideoVivoReward.this, System.currentTimeMillis());
                AdLog.info("adSdk **** vivo 曝光: " + config.getAdType());

                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);

                // After delayLaMs milliseconds from config, the cache manager starts its
                // exposure-triggered load; new Handler() binds to the looper of the calling
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance();
                        AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdClose() {
                // vivo_complete_close is always reported on close, measured from the same exposure
                // time.
                hitVideoClose("vivo_complete_close", false, (System.currentTimeMillis() - getExposureTime(CAdVideoVivoReward.this)), getHitID(CAdVideoVivoReward.this));

                // This is the opposite branch of the check in onVideoCompletion, so exactly one of
                // the two callbacks does the full close handling for a given flag value.
                if(AdConfigData.getInstance().getConfig().vivoCloseFlag == 1){
                    AdEventTracker.getInstance().trackClose();
                    hitVideoClose("close", false, (System.currentTimeMillis() - getExposureTime(CAdVideoVivoReward.this)), getHitID(CAdVideoVivoReward.this));
                    AdLog.info("adSdk **** vivo onVideoClose: " + config.getAdType());


                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClose();
                    }

                }
                //激励视频广告被关闭时回调
            }

            @Override
            public void onAdClick() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                // Uses the hitID set in onAdShow; isClick records that this ad was clicked.
                hitClick("click", false, hitID);
                isClick = true;
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                //请求广告失败时回调
                adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg:vivo onNetError loadRewardVideoAd fail !!!" + error.getMsg());
            }

            @Override
            public void onRewardVerify() {
                //视频广告播放完毕计算是否可获取奖励
                hitReward("reward", hitID);
                AdLog.info("adSdk **** vivo onVideoClose: " + config.getAdType());

                if (rewardVideoAdListener != null) {
                    // The reward entity carries the hitID from the latest show, matching the id in
                    // the reward report.
                    rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                }
            }
        };

        String thePositionId = config.getPosId();
        // Only the position id from config is set on the request parameters.
        AdParams adParams = new AdParams.Builder(thePositionId).build();
        vivoVideoAd = new UnifiedVivoRewardVideoAd(activity, adParams, listener);
        vivoVideoAd.setMediaListener(mediaListener);
        //请求广告
        vivoVideoAd.loadAd();
    }


    /**
     * Static accessors that let the anonymous listeners read and write this instance's fields.
     */
    private static UnifiedVivoRewardVideoAd getVivoVideoAd(CAdVideoVivoReward cAdVideoVivoReward) {
        return cAdVideoVivoReward.vivoVideoAd;
    }

    private static void setExposureTime(CAdVideoVivoReward cAdVideoVivoReward, long ct) {
        cAdVideoVivoReward.exposureTime = ct;
    }

    private static long getExposureTime(CAdVideoVivoReward cAdVideoVivoReward) {
        return cAdVideoVivoReward.exposureTime;
    }

    private static void setHitID(CAdVideoVivoReward cAdVideoVivoReward, String id) {
        cAdVideoVivoReward.hitID = id;
    }

    private static String getHitID(CAdVideoVivoReward cAdVideoVivoReward) {
        return cAdVideoVivoReward.hitID;
    }
}
