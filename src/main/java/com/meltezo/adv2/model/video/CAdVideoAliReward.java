/*
 * Wraps a rewarded video from the com.elravo SDK so it fits the CAdVideoBase contract. loadAd
 * requests the ad for the configured position. The listener then stores the returned
 * RewardedVideoAd in adEntity and reports it through adCallBackBase. Showing goes through
 * adEntity.show(), and from then on the SDK's listener callbacks drive the exposure, click, reward
 * and close reporting. hitID and exposureTime are set on exposure and reused by the later click,
 * reward and close hits, so those hits depend on onAdShown having run first.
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
import com.elravo.api.AdError;
import com.elravo.api.RewardedVideoAd;

import event.AdEventManager;
import app.debug.AdLog;
import tracker.AdEventTracker;
import util.AdIdUtils;

public class CAdVideoAliReward extends CAdVideoBase<RewardedVideoAd> {

    /**
     * Kept from the constructor because loadAd passes it to RewardedVideoAd.getAd. The showAd
     * overloads do not read it.
     */
    private Activity activity;


    /**
     * Set in onAdShown and subtracted from the close time in onAdClosed. If the ad closes without
     * an exposure it is still 0, so disTime equals the current epoch milliseconds.
     */
    private long exposureTime;
    /**
     * Session id of the shown ad, or a generated fallback. It stays null until onAdShown runs.
     */
    private String hitID;


    /**
     * Passed to onAdShowV2 at exposure. It stays empty unless setShowReason is called before the
     * ad shows.
     */
    private String showReason = "";


    @Override
    public void showAd(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) return;
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity) {
        AdLog.log("adSdk 开始播放阿里广告 ");
        // Any exception from show(), including the one thrown when adEntity is still null, is
        // logged and swallowed. The event-5 track below runs either way.
        try {
            adEntity.show();
        } catch (Exception e) {
            AdLog.log("adSdk 播放阿里广告错误 " + e.getMessage());
        }
        AdEventManager.getInstance().track(5, this);

    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        // adEntity is non-null only after onAdLoaded has stored it, so a missing ad fails through
        // the supplied callback instead of showing.
        if (adEntity != null) {
            showAd(activity);
        } else {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    public CAdVideoAliReward(Activity activity, BaseAdRequestConfig requestConfig, AdCallBack<CAdVideoData> adCallBack) {
        super(null, requestConfig, adCallBack);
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
        RewardedVideoAd.AdListener adListener = new RewardedVideoAd.AdListener() {
            @Override
            public void onAdError(AdError adError) {

                // Load failures go to the load callback with the ad type, error code and message
                // joined by @code and @msg markers.
                adCallBackBase.onAdFail("adSdk ali " + config.getAdType() + "@code" + adError.getErrorCode() + "@msg" + adError.getErrorMessage());
                AdLog.log("adSdk ali onAdError " + config.getAdType() + "@code" + adError.getErrorCode() + "@msg" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(RewardedVideoAd rewardedVideoAd) {

                hit("req_success_sdk", false);

                AdLog.log("adSdk ali " + config.getAdType() + "加载成功");
                // adEntity is assigned before onAdLoad, so the callback's receiver can show the ad
                // straight away.
                adEntity = rewardedVideoAd;
                adCallBackBase.onAdLoad(CAdVideoAliReward.this);
            }

            @Override
            public void onAdClicked(RewardedVideoAd rewardedVideoAd) {

                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }

                hitClick("click", false, hitID);
                isClick = true;

            }

            @Override
            public void onAdShown(RewardedVideoAd rewardedVideoAd) {

                AdEventTracker.getInstance().onRqShowAd();
                // Prefers the SDK session id and falls back to millis-posId when it is blank. For
                // example, time 5000 and position 77 give 5000-77.
                hitID = rewardedVideoAd.getSessionId();
                if (AdIdUtils.isBlank(hitID)) {
                    hitID = System.currentTimeMillis() + "-" + config.getPosId();
                }

                exposureTime = System.currentTimeMillis();
                AdLog.log("adSdk ali **** 视频曝光: " + config.getAdType() + " reqid:" + hitID);
                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);

                // new Handler() binds to the looper of the thread running this callback. After
                // delayLaMs milliseconds it calls startExpToLoad with the exposure event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onRewarded(RewardedVideoAd rewardedVideoAd) {
                // The reward hit uses the hitID from exposure, so it carries the same id as the
                // click and close hits.
                hitTTReward("reward", hitID, 0, "");
                if (rewardVideoAdListener != null) {
                    AdInfoEntity adInfoEntity = new AdInfoEntity(hitID);
                    rewardVideoAdListener.onReward(adInfoEntity);
                }

            }

            @Override
            public void onAdClosed(RewardedVideoAd rewardedVideoAd) {
                AdEventTracker.getInstance().onClose();
                long disTime = System.currentTimeMillis() - exposureTime;
                hitVideoClose("close", false, disTime, hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onVideoStart(RewardedVideoAd rewardedVideoAd) {
                AdLog.log("adSdk ali onVideoStart");

            }

            @Override
            public void onVideoEnd(RewardedVideoAd rewardedVideoAd) {


                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
            }
        };
        RewardedVideoAd.getAd(activity, config.getPosId(), adListener);


    }

    public void setShowReason(String showReason) {
        this.showReason = showReason;
    }
}
