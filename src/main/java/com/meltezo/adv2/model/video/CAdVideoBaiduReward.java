/*
 * Adapts the Baidu RewardVideoAd to the CAdVideoBase contract. loadAd creates the SDK ad in
 * mRewardVideoAd with a download policy, user id, JSON extra info and optional request parameters,
 * then starts the load. The ad counts as loaded only when onVideoDownloadSuccess finds it ready;
 * at that point it is copied into adEntity and reported through adCallBackBase. showAd plays
 * mRewardVideoAd, and the listener then sets hitID and exposureTime on exposure and reuses them
 * for the click, reward and close hits. Static accessors expose the private show reason, exposure
 * time, hit id and SDK ad of a given instance.
 */
package com.meltezo.adv2.model.video;

import app.AdSdkManager;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

import event.AdEventManager;
import app.debug.AdLog;
import tracker.AdEventTracker;

public class CAdVideoBaiduReward extends CAdVideoBase<RewardVideoAd> {


    /**
     * Created by each loadAd call and read by showAd and the listener. adEntity receives the same
     * object only after the video download succeeds.
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * Set in onAdShow and subtracted in onAdClose to give the watched duration. It is 0 before any
     * exposure.
     */
    private long exposureTime;


    /**
     * Request id read from the SDK at exposure, or a generated fallback. It is null before
     * onAdShow, and that null is what the failure logs print when a load fails early.
     */
    private String hitID;


    /**
     * Forwarded to onAdShowV2 at exposure and set through setShowReason before showing.
     */
    private String showReason = "";


    @Override
    public void showAd(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) return;
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        // Shows only once the download has finished and the ad reports ready.
        if (isAdEntityValid()) {
            showAd(activity);
        } else {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public void showAd(Activity activity) {
        AdLog.log("adSdk showAd 百度开始播放 ");
        // Checks mRewardVideoAd rather than adEntity, so this overload alone does not apply the
        // ready check that the callback overload performs.
        if (mRewardVideoAd != null) {
            try {
                AdLog.log("adSdk 百度开始播放 " + mRewardVideoAd.isReady());
                // A throwaway WebView on the application context calls resumeTimers, which resumes
                // WebView timers for the whole process. It is destroyed at once, before the ad is
                // shown.
                WebView webView = new WebView(AdSdkManager.getInstance().getApplication());
                webView.resumeTimers();
                webView.destroy();
                mRewardVideoAd.show();

                AdLog.log("adSdk 百度播放结束 ");
                // Tracks event 2 only when show() returns without throwing, because an exception
                // jumps straight to the catch.
                AdEventManager.getInstance().track(2, this);
            } catch (Exception e) {
                AdLog.log("adSdk 百度错误 " + e.getMessage());
            }

        } else {
            AdLog.log("adSdk showAd 百度播放错误 ");
        }


    }


    public CAdVideoBaiduReward(Activity activity, BaseAdRequestConfig requestConfig, AdCallBack<CAdVideoData> adCallBack) {
        super(null, requestConfig, adCallBack);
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
    public boolean isAdEntityValid() {
        // Both conditions are needed, because adEntity is assigned on download success even when
        // the ad is not ready.
        return adEntity != null && adEntity.isReady();
    }

    @Override
    public void loadAd() {


        RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onRewardVerify(boolean rewardVerify) {

                // The reward is hit and forwarded only when rewardVerify holds.
                if (!rewardVerify) return;
                // hitID here comes from the earlier onAdShow, which ties the reward to the
                // exposure id.
                hitReward("reward", hitID);
                AdLog.log("adSdk baidu onRewardVerify " + config.getAdType());
                if (rewardVideoAdListener != null) {
                    AdInfoEntity adInfoEntity = new AdInfoEntity(hitID);
                    rewardVideoAdListener.onReward(adInfoEntity);
                }

            }

            @Override
            public void onAdFailed(String s) {

                adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg:" + s);
                AdLog.log("adSdk baidu onAdFailed:" + hitID + "+" + config.getAdType() + "@msg:" + s);
            }

            @Override
            public void onAdClose(float v) {

                AdEventTracker.getInstance().onClose();
                // The float argument of onAdClose is not used; the duration comes from
                // exposureTime.
                long disTime = System.currentTimeMillis() - exposureTime;
                hitVideoClose("close", false, disTime, hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
                AdLog.log("adSdk baidu onAdClose");
            }

            @Override
            public void onAdShow() {
                AdEventTracker.getInstance().onRqShowAd();
                // Fallback id made by appending the position id to the current millis. The SDK's
                // request_id replaces it when the lookup and the String cast both succeed.
                hitID = System.currentTimeMillis() + config.getPosId();
                try {
                    Object object1 = mRewardVideoAd.getAdDataForKey("request_id");
                    hitID = (String) object1;
                    AdLog.log("adSdk 获取 百度 requestId 为" + hitID);
                } catch (Exception e) {
                    // keep the generated id when the request id cannot be read
                }

                exposureTime = System.currentTimeMillis();
                AdLog.log("adSdk baidu 视频曝光: " + config.getAdType());
                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdLoaded() {
                AdLog.log("adSdk baidu onAdLoaded");
            }

            @Override
            public void onAdClick() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                hitClick("click", false, hitID);
                isClick = true;
            }

            @Override
            public void onVideoDownloadSuccess() {


                // adEntity is set before the ready check. A not-ready ad is therefore still
                // stored, but it fails isAdEntityValid and is reported as a load failure.
                adEntity = mRewardVideoAd;
                if (mRewardVideoAd.isReady()) {
                    adCallBackBase.onAdLoad(CAdVideoBaiduReward.this);
                    AdLog.log("adSdk baidu onVideoDownloadSuccess");
                } else if (!mRewardVideoAd.isReady()) {
                    AdLog.log("adSdk baidu onVideoDownloadSuccess isReady false");
                    adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg: isReady false");
                }

            }

            @Override
            public void playCompletion() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed download logs and reports the failure through adCallBackBase.
                AdLog.log("adSdk baidu onVideoDownloadFailed:" + hitID + "+" + config.getAdType());
                adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg: video download failed");
            }

            @Override
            public void onAdSkip(float v) {
                AdLog.log("adSdk baidu onAdSkip");
            }


        };


        String adPlacementId = config.getPosId();
        mRewardVideoAd = new RewardVideoAd(AdSdkManager.getInstance().getApplication(), adPlacementId,
                adListener, false);
        // The download confirmation policy comes from the config value bdDownP and is applied
        // before load() is called below.
        int bdDownP = AdConfigData.getInstance().getConfig().bdDownP;
        mRewardVideoAd.setDownloadAppConfirmPolicy(bdDownP);
        //设置userId
        String userId = AdSdkManager.getInstance().getUserProperty().getUserid() + "";
        mRewardVideoAd.setUserId(userId);
        //setExtraInfo
        JSONObject jsons = new JSONObject();
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();

        if (userProperty != null) {
            try {
                jsons.put("appId", AdSdkManager.getInstance().getAppId());
                jsons.put("userId", userProperty.getUserid());
                jsons.put("deviceId", userProperty.getDevice_id());
                jsons.put("adId", config.getAdid());
                jsons.put("os", "android");
                jsons.put("channel", userProperty.getActiveChannel());
                jsons.put("ecpm", config.getCoefEcpm());
                jsons.put("ip", AdConfigData.getInstance().getConfig().ip);

                jsons.put("imei", userProperty.getImei());
                jsons.put("oaid", userProperty.getOaid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Request parameters are optional. When present they are attached before load(); otherwise
        // load() runs without them.
        RequestParameters requestParameters = AdEventManager.getInstance().getReqParam();
        mRewardVideoAd.setExtraInfo(jsons.toString());

        if (requestParameters == null) {
            mRewardVideoAd.load();
        } else {
            mRewardVideoAd.setRequestParameters(requestParameters);
            mRewardVideoAd.load();
        }


    }

    /**
     * These static accessors read and write the private state of a given instance, so code outside
     * the class can share its showReason, hitID, exposureTime and SDK ad.
     */
    public static String getShowReason(CAdVideoBaiduReward baiduReward) {
        return baiduReward.showReason;
    }

    public static void setExposureTime(CAdVideoBaiduReward baiduReward, long exposureTime) {
        baiduReward.exposureTime = exposureTime;
    }

    public static long getExposureTime(CAdVideoBaiduReward baiduReward) {
        return baiduReward.exposureTime;
    }

    public static void setHitID(CAdVideoBaiduReward baiduReward, String hitId) {
        baiduReward.hitID = hitId;
    }

    public static String getHitID(CAdVideoBaiduReward baiduReward) {
        return baiduReward.hitID;
    }

    public static RewardVideoAd getRewardVideoAd(CAdVideoBaiduReward baiduReward) {
        return baiduReward.mRewardVideoAd;
    }

    /**
     * Must be called before the ad shows, because onAdShow reads showReason at exposure time.
     */
    public void setShowReason(String showReason) {
        this.showReason = showReason;
    }
}
