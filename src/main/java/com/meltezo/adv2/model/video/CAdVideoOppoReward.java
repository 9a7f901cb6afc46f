/*
 * Loads and shows a rewarded video through the heytap mobad RewardVideoAd, and turns its listener
 * callbacks into this SDK's callbacks and hit reports. loadAd creates the ad with the application
 * context and the configured position id, then requests it. onAdSuccess stores that ad as adEntity
 * and hands this object to onAdLoad, after which showAd can play it. Each play start sets the
 * per-exposure state (hitID, exposureTime, closeReported), which the close, reward and click
 * callbacks then read.
 */
package com.meltezo.adv2.model.video;

import app.AdSdkManager;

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
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import event.AdEventManager;
import app.debug.AdLog;
import tracker.AdEventTracker;

public class CAdVideoOppoReward extends CAdVideoBase<RewardVideoAd> {
    /**
     * Passed as the reason argument of onAdShowV2 at each play start.
     */
    private String showReason = "OppoReword";
    /**
     * 广告展示时间
     */
    private long exposureTime;
    /**
     * 根据时间生成的hitID
     */
    private String hitID;
    /**
     * 本次曝光是否已上报关闭
     */
    private boolean closeReported;
    /**
     * Kept so that onAdSuccess, running inside the listener, can publish this same instance as
     * adEntity.
     */
    private RewardVideoAd rewardVideoAd;
    /**
     * The activity argument is not passed on; the base constructor receives null.
     */
    public CAdVideoOppoReward(Activity activity, BaseAdRequestConfig requestConfig, AdCallBack<CAdVideoData> mAdCallBack) {
        super(null, requestConfig, mAdCallBack);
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

        try {
            // The anonymous listener reads and writes this object's fields through
            // CAdVideoOppoReward.this, so all exposure state lives on the outer instance.
            rewardVideoAd = new RewardVideoAd(AdSdkManager.getInstance().getApplication(), config.getPosId(), new IRewardVideoAdListener() {
                @Override
                public void onAdFailed(String rawdata) {
                    // The failure message carries the ad type and the SDK's raw data string.
                    CAdVideoOppoReward.this.adCallBackBase.onAdFail("AdType:" + CAdVideoOppoReward.this.config.getAdType() + "onAdFailed @msg:oppo loadRewardVideoAd fail !!!" + rawdata);
                }

                @Override
                public void onAdSuccess() {

                    CAdVideoOppoReward.this.hit("req_success_sdk",false);
                    // adEntity must be set before onAdLoad, because showAd reads
                    // adEntity.isReady() and the caller may show as soon as it hears of the load.
                    CAdVideoOppoReward.this.adEntity = rewardVideoAd;
                    CAdVideoOppoReward.this.adCallBackBase.onAdLoad(CAdVideoOppoReward.this);
                }

                @Override
                public void onAdFailed(int code, String msg) {

                }

                @Override
                public void onLandingPageOpen() {
                }

                // Whichever of a landing-page close and a video close comes first reports the close and calls onAdClose.
                @Override
                public void onLandingPageClose() {
                    if (closeReported) {
                        return;
                    }
                    closeReported = true;
                    AdEventTracker.getInstance().trackClose();
                    // Duration is now minus the play-start time: a play started at 5000 ms and
                    // closed at 35000 ms reports 30000.
                    CAdVideoOppoReward.this.hitVideoClose("close",false,System.currentTimeMillis() - exposureTime,hitID);
                    CAdVideoOppoReward.this.rewardVideoAdListener.onAdClose();

                }

                @Override
                public void onVideoPlayStart() {
                    AdEventTracker.getInstance().trackExposure();
                    // hitID joins the current millis and the position id as strings, e.g. 5000 and
                    // "p1" give "5000p1"; the close, reward and click reports reuse it.
                    hitID = System.currentTimeMillis() + config.getPosId();
                    // Reset on every play start so that each new exposure can report exactly one
                    // close.
                    closeReported = false;
                    exposureTime = System.currentTimeMillis();

                    AdLog.debug("adSdk **** 视频曝光: " + config.getAdType());
                    CAdVideoOppoReward.this.rewardVideoAdListener.onAdShowV2(showReason, hitID,true);

                    // A new Handler() binds to the calling thread's looper; after the configured
                    // delayLaMs it tells the cache manager that an exposure happened.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                        }
                    },AdConfigData.getInstance().getConfig().delayLaMs);
                }

                @Override
                public void onVideoPlayComplete() {
                    CAdVideoOppoReward.this.rewardVideoAdListener.onVideoComplete();
                }

                @Override
                public void onVideoPlayError(String errorMsg) {
                    // Play errors only produce an info hit; the listener is not told.
                    CAdVideoOppoReward.this.hitInfo("oppo_play_error", false, errorMsg);

                }

                @Override
                public void onVideoPlayClose(long playTime) {
                    if (closeReported) {
                        return;
                    }
                    closeReported = true;
                    AdEventTracker.getInstance().trackClose();
                    CAdVideoOppoReward.this.hitVideoClose("close",false,System.currentTimeMillis() - exposureTime,hitID);
                    CAdVideoOppoReward.this.rewardVideoAdListener.onAdClose();

                }


                @Override
                public void onReward(Object... args) {
                    // The reward hit is sent with an empty string, while the listener gets the
                    // hitID from the last play start.
                    CAdVideoOppoReward.this.hitReward("reward","");
                    CAdVideoOppoReward.this.rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                }

                @Override
                public void onAdClick(long count) {
                    // Order: the listener is notified with null, then the click hit carrying hitID
                    // is sent, then isClick is set.
                    CAdVideoOppoReward.this.rewardVideoAdListener.onAdClick(null);
                    CAdVideoOppoReward.this.hitClick("click", false, hitID);
                    CAdVideoOppoReward.this.isClick = true;

                }
            });
            // The SDK is given a 3000 ms fetch timeout for this load.
            RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
            rewardVideoAd.loadAd(rewardVideoAdParams);
            AdLog.debug("adSdk oppo 开始缓存Oppo广告 ");

        } catch (Exception e) {
        }

    }

    @Override
    public void showAd(Fragment fragment) {
        try {
            if (fragment != null && fragment.getActivity() != null) {
                // Forwards only when the fragment is attached to an activity; otherwise nothing
                // happens.
                showAd(fragment.getActivity());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showAd(Activity activity) {

        try {
            // Plays only when the SDK reports the ad ready; if it is not ready, no show and no
            // notification happen.
            if (adEntity.isReady()) {
                AdLog.debug("adSdk " + "oppo" + " showAd " + config.getAdid() + " hid:" + config.getHid());

                adEntity.showAd();

                // The show notification is sent after adEntity.showAd() returns and passes this
                // object along.
                AdEventManager.getInstance().notifyAdShow(5,CAdVideoOppoReward.this);
            }

        } catch (Exception e) {
        }

    }
}
