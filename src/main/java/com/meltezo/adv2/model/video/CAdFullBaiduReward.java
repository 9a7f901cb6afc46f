/*
 * Loads a Baidu ExpressInterstitialAd for the configured position and plays it as a rewarded
 * full-screen ad. Its click, exposure, failure and close events are forwarded to
 * rewardVideoAdListener and hit reports. loadAd builds the ad on the application context and
 * registers a download-window listener whose methods are empty, plus a load listener. adEntity is
 * set only when onADLoaded fires, and until then the showAd overloads just log or fail. The
 * exposure callback sets hitID and exposureTime, and the close callback reads them for the
 * duration report and the reward.
 */
package com.meltezo.adv2.model.video;

import app.AdSdkManager;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import app.debug.AdLog;
import event.AdEventManager;
import tracker.AdEventTracker;

/**
 * 百度全屏激励广告
 */
public class CAdFullBaiduReward extends CAdVideoBase<ExpressInterstitialAd> {
    /**
     * Stays 0 until onADExposed sets it.
     */
    private long exposureTime;
    private String hitID;
    /**
     * Passed as the show reason to onAdShowV2; no shown code changes it from the empty string.
     */
    private String showReason = "";
    private Activity activity;

    /**
     * Delegates only when the fragment is attached to an activity; otherwise nothing happens.
     */
    @Override
    public void showAd(Fragment fragment) {
        if (null != fragment && null != fragment.getActivity()) {
            showAd(fragment.getActivity());
        }
    }

    /**
     * Unlike the plain overload, a missing ad is reported to the given callback as a failure.
     */
    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        if (adEntity != null) {
            showAd(activity);
        } else {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public void showAd(Activity activity) {
        AdLog.log("adSdk showAd 百度开始播放 ");
        if (null != adEntity) {
            try {
                AdLog.log("adSdk 百度开始播放 " + adEntity.isReady());
                // resumeTimers acts on all WebViews in the process, so this restarts any globally
                // paused WebView timers before the ad shows.
                new WebView(AdSdkManager.getInstance().getApplication()).resumeTimers();
                adEntity.show();
                AdLog.log("adSdk 百度播放结束 ");
                // Recorded only if show() returns without throwing; exceptions are logged and
                // swallowed.
                AdEventManager.getInstance().recordEvent(2, this);
            } catch (Exception e) {
                AdLog.log("adSdk 百度错误 " + e.getMessage());
            }
        } else {
            AdLog.log("adSdk showAd 百度播放错误 ");
        }
    }

    public CAdFullBaiduReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
        this.activity = activity;
    }

    @Override
    public int getAdType() {
        // Unlike the TT class, the type comes from the request config.
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {
        //下载APP二次弹窗监听
        ExpressInterstitialAd.InterAdDownloadWindowListener mlistener = new ExpressInterstitialAd.InterAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
            }

            @Override
            public void adDownloadWindowClose() {
            }

            @Override
            public void onADPermissionShow() {
            }

            @Override
            public void onADPermissionClose() {
            }

            @Override
            public void onADPrivacyClick() {
            }

            @Override
            public void onADPrivacyClose() {
            }
        };

        ExpressInterstitialAd interstitialAd = new ExpressInterstitialAd(AdSdkManager.getInstance().getApplication(),
                config.getPosId());

        interstitialAd.setDownloadListener(mlistener);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {

            //广告加载相关的事件
            @Override
            public void onADLoaded() {
                // The loaded ad becomes adEntity here, and this instance is reported as loaded.
                adEntity = interstitialAd;
                adCallBackBase.onAdLoad(CAdFullBaiduReward.this);
            }

            @Override
            public void onAdClick() {
                rewardVideoAdListener.onAdClick(null);
                hitClick("click", false, hitID);
                isClick = true;
            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onADExposed() {
                //记录事件
                AdEventTracker.getInstance().trackExposure();
                //创建hitID
                hitID = System.currentTimeMillis() + config.getPosId();

                try {
                    setHitID(CAdFullBaiduReward.this, (String) adEntity.getAdDataForKey("request_id"));
                    AdLog.log("adSdk bdfull  获取 百度 requestId 为" + getHitID(CAdFullBaiduReward.this));
                } catch (Exception e) {

                }
                // Marks exposure time for the close duration.
                exposureTime = System.currentTimeMillis();
                AdLog.log("adSdk bdfull  baidu 视频曝光: " + config.getAdType());
                // Always flagged as a reward show, unlike the TT class, which passes its isReward
                // field.
                rewardVideoAdListener.onAdShowV2(getShowReason(CAdFullBaiduReward.this), getHitID(CAdFullBaiduReward.this), true);
                // Preloads the next ad after delayLaMs, as the TT reward path does.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdFailed(int errCode, String msg) {
                // onAdFailed and onNoAd both report through adCallBackBase.onAdFail with the
                // config type and message; errCode is not included.
                adCallBackBase.onAdFail("adSdk bdfull bdAdType:" + config.getAdType() + "@msg:" + msg);
                AdLog.log("adSdk bdfull  baidu onAdFailed:" + getHitID(CAdFullBaiduReward.this) + "+" + config.getAdType() + "@msg:" + msg);
            }

            @Override
            public void onNoAd(int errCode, String msg) {
                adCallBackBase.onAdFail("adSdk bdfull  baidu:" + config.getAdType() + "  msg:" + msg);

            }

            @Override
            public void onAdClose() {
                AdEventTracker.getInstance().trackClose();
                // The reward hit and onReward follow every close, before onAdClose, using the
                // hitID built at exposure.
                hitVideoClose("close", false, System.currentTimeMillis() - getExposureTime(CAdFullBaiduReward.this), getHitID(CAdFullBaiduReward.this));
                hitReward("reward", hitID);
                AdLog.log("adSdk bdfull  baidu onRewardVerify " + config.getAdType());
                rewardVideoAdListener.onReward(new AdInfoEntity(getHitID(CAdFullBaiduReward.this)));
                rewardVideoAdListener.onAdClose();
                AdLog.log("adSdk bdfull  baidu onAdClose");
            }
        });
        interstitialAd.load();
    }

    /**
     * Static accessors for the instance passed in; the load listener uses them to read and write
     * hitID, exposureTime and showReason.
     */
    public static void setExposureTime(CAdFullBaiduReward adFullBaiduReward, long exposureTime) {
        adFullBaiduReward.exposureTime = exposureTime;
    }

    public static void setHitID(CAdFullBaiduReward adFullBaiduReward, String hitID) {
        adFullBaiduReward.hitID = hitID;
    }

    public static long getExposureTime(CAdFullBaiduReward adFullBaiduReward) {
        return adFullBaiduReward.exposureTime;
    }

    public static String getHitID(CAdFullBaiduReward adFullBaiduReward) {
        return adFullBaiduReward.hitID;
    }

    public static String getShowReason(CAdFullBaiduReward adFullBaiduReward) {
        return adFullBaiduReward.showReason;
    }
}
