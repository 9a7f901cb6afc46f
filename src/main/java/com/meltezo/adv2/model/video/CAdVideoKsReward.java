/*
 * Wraps a rewarded video ad from KsAdSDK. loadAd requests one ad with a scene carrying user and
 * config details for the reward callback. showAd attaches a listener that turns playback events
 * into rewardVideoAdListener calls, hit reports and cache refills. adEntity is set only by a
 * successful load, and hitID and exposureTime are set when playback starts, so the reward, click
 * and close reports that follow reuse them. The reward is granted in onRewardVerify, not on
 * dismissal. On dismissal, how soon the page closed after play start decides whether
 * AdCacheManagerV2's isRequstKs counter grows with a reload or is reset.
 */
package com.meltezo.adv2.model.video;

import app.AdSdkManager;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import app.debug.AdLog;
import event.AdEventManager;
import tracker.AdEventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdVideoKsReward extends CAdVideoBase<KsRewardVideoAd> {

    /**
     * Report ID for the current show, set in onVideoPlayStart and reused by the reward, click and
     * close callbacks.
     */
    private String hitID;
    /**
     * Set at play start and stays 0 until the first start.
     */
    private long exposureTime;

    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {

        // The show goes ahead when an ad is stored and is valid, or when an ad is stored and
        // config ksDshow is anything but 1.
        if (adEntity != null && (adEntity.isAdEnable() || AdConfigData.getInstance().getConfig().ksDshow != 1)) {

            adEntity.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onRewardVerify(Map<String, Object> map) {}

                @Override
                public void onRewardVerify() {
                    // Reports and grants the reward using the hitID chosen at play start.
                    hitReward("reward", hitID);
                    if (rewardVideoAdListener != null) rewardVideoAdListener.onReward(new AdInfoEntity(hitID));

                    try {
                        // Reads llsid again only for logging; any exception is swallowed, so the
                        // reward already sent is unaffected.
                        String se = getHitID();
                        if (se != null && se.length() > 3) {
                            AdLog.info("adSdk ksd onRewardVerify "+se);
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onExtraRewardVerify(int i) {}

                @Override
                public void onRewardStepVerify(int i, int i1) {}

                @Override
                public void onAdClicked() {
                    if (rewardVideoAdListener != null) rewardVideoAdListener.onAdClick(null);
                    hitClick("click", false, hitID);
                }

                @Override
                public void onPageDismiss() {

                    AdEventTracker.getInstance().trackPageDismiss();

                    // The close report goes out before the listener's onAdClose and carries the
                    // time since play start.
                    hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);

                    if (rewardVideoAdListener != null) rewardVideoAdListener.onAdClose();

                    // A dismissal less than 1500 ms after play start adds 4 to isRequstKs and
                    // starts a reload with the onend event. For example, closing at 900 ms adds 4,
                    // while closing at 2000 ms resets the counter to 0.
                    if (System.currentTimeMillis() - exposureTime < 1500) {
                        AdCacheManagerV2.getInstance().isRequstKs.addAndGet(4);
                        AdCacheManagerV2.startExpToLoad(CacheEventType.onend);
                    }else {
                        AdCacheManagerV2.getInstance().isRequstKs.set(0);
                    }

                }

                @Override
                public void onVideoPlayEnd() {
                    if (rewardVideoAdListener != null) rewardVideoAdListener.onVideoComplete();
                    hit("video_end", false);
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    AdLog.info("adSdk AdType ksonVideoPlayError" + "：" + config.getAdType() + "code:" + code + "@extra:" + extra);
                }

                @Override
                public void onVideoSkipToEnd(long l) {}

                @Override
                public void onVideoPlayStart() {
                    AdEventTracker.getInstance().trackVideoStart();


                    // Prefers the ad's llsid; a null value or one shorter than 3 characters is
                    // replaced by time plus position ID, so clock 5000 with position "77" gives
                    // "500077".
                    hitID = getHitID();

                    if (hitID == null ||  hitID.length() < 3) {
                        hitID = System.currentTimeMillis()+ config.getPosId();
                    }

                    // Starts the clock that onPageDismiss measures against.
                    exposureTime = System.currentTimeMillis();

                    rewardVideoAdListener.onAdShowV2(null, hitID, true);

                    try {
                        String se = getHitID();
                        if (se != null && se.length() > 3) {
                            AdLog.info("adSdk ksd onVideoPlayStart "+se);
                        }
                    }catch (Exception e){

                    }

                    hit("video_start", false);

                    // The refill is posted on the calling thread's looper after delayLaMs
                    // milliseconds, so it runs after the exposure has been reported.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdCacheManagerV2.getInstance();
                            AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                        }
                    }, AdConfigData.getInstance().getConfig().delayLaMs);
                }
            });

            if (activity != null)  adEntity.showRewardVideoAd(activity, null);
            // Runs whenever the check above passes, even when activity is null and nothing is
            // shown.
            AdEventManager.getInstance().trackEvent(4, this);
        }
    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        // Stricter than showAd(Activity): ksDshow is ignored, and an invalid ad is reported
        // through the given callback's onAdFail.
        if (adEntity != null && adEntity.isAdEnable()) {
            showAd(activity);
        } else {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public int getAdType() {
        // Unlike the full-screen class, the type comes from the request config.
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    public CAdVideoKsReward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> callback) {
        super(null, config, callback);
    }

    /**
     * Returns the llsid extra as text through concatenation, so any value type works. It returns
     * null when there is no extra map or no llsid, or when the lookup throws, including the
     * NullPointerException from an unset adEntity.
     */
    private String getHitID() {
        try {
            Map<String, Object> mm = adEntity.getMediaExtraInfo();
            if (mm != null) {
                Object ll = mm.get("llsid");
                if (ll != null) {
                    AdLog.info("adSdk ks rewardid "+ll);
                    return ""+ll;
                }
            }
        } catch (Exception e) {
            AdLog.error("adSdk 获取快手llsid报错 ", e);
        }

        return null;
    }

    @Override
    public boolean isAdEntityValid() {
        return adEntity != null && adEntity.isAdEnable();
    }

    @Override
    public void loadAd(){
        // The position ID must be numeric, otherwise parseLong throws NumberFormatException before
        // the request is made.
        long mAdSenceid = Long.parseLong(config.getPosId());
        KsScene scene = new KsScene.Builder(mAdSenceid).build();

        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();

        //添加激励广告传参
        Map<String, String> extraData = new HashMap();
        // Reward callback data is filled only when a user property exists; otherwise the scene
        // gets an empty map.
        if (userProperty != null) {
            try {
                JSONObject extraAgent = new JSONObject();
                extraAgent.put("appId", String.valueOf(AdSdkManager.getInstance().getAppId()));
                extraAgent.put("userId", String.valueOf(userProperty.getUserid()));
                extraAgent.put("deviceId", userProperty.getDevice_id());
                extraAgent.put("adId", String.valueOf(config.getAdid()));
                extraAgent.put("os", "android");
                extraAgent.put("channel", userProperty.getActiveChannel());
                extraAgent.put("ecpm", String.valueOf(config.getCoefEcpm()));
                extraAgent.put("ip", AdConfigData.getInstance().getConfig().ip);
                extraAgent.put("imei", userProperty.getImei());
                extraAgent.put("oaid", userProperty.getOaid());
                // The map entries are written only after every JSON put succeeds, so a
                // JSONException leaves extraData empty.
                extraData.put("thirdUserId", String.valueOf(userProperty.getUserid()));
                extraData.put("extraData", extraAgent.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Set on the scene before the load request, so the request carries it.
        scene.setRewardCallbackExtraData(extraData);

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener(){

            @Override
            public void onError(int code, String message) {
                adCallBackBase.onAdFail("AdType:"+CAdVideoKsReward.this.config.getAdType()+ "@msg:"+message);
                AdLog.info("adSdk AdType onError" + "：" + config.getAdType() + "code:" + code + "@msg:" + message);

            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if(list != null && list.size() > 0){
                    // The success hit is sent before the ad is stored; only the first ad is kept,
                    // and a null or empty list counts as a failure.
                    hit("req_success_sdk", false);
                    adEntity= list.get(0);
                    adCallBackBase.onAdLoad(CAdVideoKsReward.this);
                }else{
                    adCallBackBase.onAdFail("ks no ad");
                }
            }

        });
    }
}
