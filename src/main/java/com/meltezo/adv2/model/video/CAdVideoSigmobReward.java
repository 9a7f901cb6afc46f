/*
 * Loads and shows a rewarded video through the Sigmob WindRewardVideoAd, and maps its listener
 * callbacks onto this SDK's callbacks and hit reports. loadAd builds a request from the trimmed
 * position id and, when a user property exists, a map of user and device options, then registers
 * the listener and starts loading. On preload in bidding mode, the SDK's ecpm is copied into
 * config; if sigUpdIf is 1, the ad object is serialized into jst half a second later. At play
 * start, sendSiginfo posts that jst in a sigInfo hit. onRewardAdLoadSuccess publishes the ad as
 * adEntity, which showAd then plays.
 */
package com.meltezo.adv2.model.video;

import app.AdSdkManager;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.debug.AdLog;
import tracker.AdEventTracker;

import json.GsonHolder;

public class CAdVideoSigmobReward extends CAdVideoBase<WindRewardVideoAd> {
    /**
     * Kept so the callbacks can read its ecpm, serialize it into jst and publish it as adEntity.
     */
    private WindRewardVideoAd windRewardedVideoAd;
    /**
     * 广告展示时间
     */
    private long exposureTime;
    /**
     * 根据时间生成的hitID
     */
    private String hitID;
    /**
     * JSON of the ad object; it stays as initialised unless the bidding preload path with sigUpdIf
     * 1 has run.
     */
    private String jst = "";



    /**
     * The activity argument is not passed on; the base constructor receives null.
     */
    public CAdVideoSigmobReward(Activity activity, BaseAdRequestConfig requestConfig, AdCallBack<CAdVideoData> mAdCallBack) {
        super(null, requestConfig, mAdCallBack);
    }

    /**
     * Static accessor so SigInfoHitRunnable can read the current jst.
     */
    public static String getJst(CAdVideoSigmobReward reward) {
        return reward.jst;
    }

    /**
     * Returns "video_url" when sigUpdIf is 1 and "" otherwise, and in the first case schedules the
     * sigInfo hit 100 ms later. The runnable reads jst when it runs, not when it is scheduled, so
     * a jst written in between is what gets sent.
     */
    private String sendSiginfo(String hitId,BaseAdRequestConfig config){
        String quarkIf = "";
        try {
            //sigUpdIf  1：上报，其他：不上报
            int sigUpdIf  = AdConfigData.getInstance().getConfig().sigUpdIf;
            if (sigUpdIf ==1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // jst is URL-encoded as UTF-8 before it goes into extend1.
                            String jstString = URLEncoder.encode(jst, "utf-8");
                            HitProperty.hit("AdData").put("ad_action", "sigInfo").put("pos_id", config.getPosId()).put("ad_id", config.getAdid() + "").put("product", AdSdkManager.getInstance().getUserProperty().getProduct()).put("ad_type", config.getAdType() + "").put("element_name",hitId).put("page_name","noad")
                                    .put("extend1",jstString).send();
                        }catch (Exception e){
                            AdLog.error("adSdk siginfo 错误 ",e);
                        }

                    }
                },100);
                // The returned value becomes the reason argument of onAdShowV2. It is set whether
                // or not the delayed hit later succeeds, because the hit runs separately.
                quarkIf = "video_url";
            }
        } catch (Exception e) {
            // If reading the config throws, the error is logged and quarkIf is returned as it
            // stood, which is "" when the throw came before the assignment above.
            AdLog.error("",e);
        }
        return quarkIf;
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
            // When userInfo is null, userId stays null and the options map stays empty; both still
            // go into the request.
            UserProperty userInfo = AdSdkManager.getInstance().getUserProperty();
            Map<String, Object> options = new HashMap<>();
            String userId = null;
            if (userInfo != null) {
                userId = String.valueOf(userInfo.getUserid());
                // The same userId string is stored under both "lance" and "userId".
                options.put("lance", userId);
                options.put("appId", String.valueOf(AdSdkManager.getInstance().getAppId()));
                options.put("userId", userId);
                options.put("deviceId", userInfo.getDevice_id());
                options.put("adId", String.valueOf(config.getAdid()));
                options.put("os", "android");
                options.put("channel", userInfo.getActiveChannel());
                // The ecpm from the config's ad extension is sent as a string.
                options.put("ecpm", String.valueOf(config.getAdExt().ecpm));
                options.put("ip", AdConfigData.getInstance().getConfig().ip);
                options.put("imei", userInfo.getImei());
                options.put("oaid", userInfo.getOaid());
                
            }
            // The position id is trimmed, so surrounding whitespace in the config does not reach
            // the SDK.
            WindRewardAdRequest rewardedVideoAdRequest = new WindRewardAdRequest(config.getPosId().trim(), userId, options);
            windRewardedVideoAd = new WindRewardVideoAd(rewardedVideoAdRequest);

            // The listener is registered before loadAd below, so the load callbacks reach it.
            windRewardedVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
                @Override
                public void onRewardAdLoadSuccess(String placementId) {
                    CAdVideoSigmobReward.this.hit("req_success_sdk",false);
                    AdLog.debug("adSdk sigmob onRewardAdLoadSuccess:" + config.getAdType() + "@" + placementId);
                    // adEntity must be set before onAdLoad, because showAd checks adEntity for
                    // null and readiness.
                    CAdVideoSigmobReward.this.adEntity = windRewardedVideoAd;
                    CAdVideoSigmobReward.this.adCallBackBase.onAdLoad(CAdVideoSigmobReward.this);
                }

                @Override
                public void onRewardAdPreLoadSuccess(String placementId) {
                    //开启竞价才上报jst
                    if (config.getBidFlag() && config.getCoefEcpm() == 0.0) {
                        String ecpm = windRewardedVideoAd.getEcpm();
                        if (ecpm != null&& ecpm.length()>0) {
                            // The SDK's ecpm string is parsed and divided by 100 before
                            // DoubleUtil.getDoubleByFour, e.g. "1234" becomes 12.34 first.
                            config.setEcpm(DoubleUtil.getDoubleByFour((Double.parseDouble(ecpm) / 100d)));
                        }
                        // After 500 ms, sigUpdIf is read again at run time, so jst is only written
                        // if reporting is still enabled then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //sigUpdIf  1：上报，其他：不上报
                                int sigUpdIf  = AdConfigData.getInstance().getConfig().sigUpdIf;
                                if (sigUpdIf ==1) {
                                    //上报终端jst信息
                                    jst = GsonHolder.toJson(windRewardedVideoAd);
                                }
                            }
                        },500);

                    }
                    AdLog.debug("adSdk sigmob onRewardAdPreLoadSuccess:" + config.getAdType() + "@" + placementId);
                }

                @Override
                public void onRewardAdPreLoadFail(String placementId) {
                    AdLog.debug("adSdk sigmob AdType:" + config.getAdType() +"@msg:sigmob loadRewardVideoAd fail !!!" + placementId);
                    // Preload failure and load error both call onAdFail with the same message
                    // format; only the load error also logs the SDK's message.
                    CAdVideoSigmobReward.this.adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg:sigmob loadRewardVideoAd fail !!!"  + placementId);
                }

                @Override
                public void onRewardAdLoadError(WindAdError windAdError, String placementId) {
                    AdLog.debug("adSdk sigmob onRewardAdLoadError:" +windAdError.getMessage() + "@" + placementId);
                    CAdVideoSigmobReward.this.adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg:sigmob loadRewardVideoAd fail !!!"  + placementId);
                }

                @Override
                public void onRewardAdPlayStart(String placementId) {

                    AdEventTracker.getInstance().trackExposure();
                    // hitID joins the current millis and the position id as strings, e.g. 5000 and
                    // "p1" give "5000p1".
                    hitID = System.currentTimeMillis() + config.getPosId();
                    // Schedules the sigInfo hit (if enabled) and yields the reason for onAdShowV2.
                    String sigIf = sendSiginfo(hitID,config);
                    // exposureTime is the base for the close duration reported in
                    // onRewardAdClosed.
                    exposureTime = System.currentTimeMillis();
                    AdLog.debug("adSdk sigmob 视频曝光: " + config.getAdType());
                    CAdVideoSigmobReward.this.rewardVideoAdListener.onAdShowV2(sigIf,hitID,true);
                    // Unlike the configured delay used elsewhere, exposure-triggered cache loading
                    // here waits a fixed 100 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                        }
                    },100);
                }

                @Override
                public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String placementId) {
                    AdLog.debug("adSdk sigmob reword onRewardAdRewarded: " + placementId + "@" + config.getAdType());
                    // The reward hit carries the hitID from the last play start, and the listener
                    // receives the same id.
                    CAdVideoSigmobReward.this.hitReward("reward",hitID);

                    CAdVideoSigmobReward.this.rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                }

                @Override
                public void onRewardAdPlayEnd(String placementId) {
                    // Skips the callback when no listener has been set.
                    if (CAdVideoSigmobReward.this.rewardVideoAdListener != null) {
                        AdLog.debug("adSdk sigmob onVideoComplete: " + placementId + "@" + config.getAdType());
                        CAdVideoSigmobReward.this.rewardVideoAdListener.onVideoComplete();
                    }
                }

                @Override
                public void onRewardAdPlayError(WindAdError windAdError, String placementId) {
                    // Play errors are only logged; neither a hit nor a listener callback follows.
                    AdLog.debug("adSdk sigmob onRewardAdPlayError" + windAdError.getMessage() + "  " + placementId);
                }

                @Override
                public void onRewardAdClosed(String placementId) {
                    if (CAdVideoSigmobReward.this.rewardVideoAdListener != null) {
                        AdLog.debug("adSdk sigmob onVideoAdClosed: " + placementId + "@" + config.getAdType());
                        // Duration is now minus the play-start time: a play started at 5000 ms and
                        // closed at 35000 ms reports 30000. With no listener, neither the hit nor
                        // the callback happens.
                        CAdVideoSigmobReward.this.hitVideoClose("close",false,System.currentTimeMillis() - exposureTime,hitID);
                        CAdVideoSigmobReward.this.rewardVideoAdListener.onAdClose();
                    }
                }

                @Override
                public void onRewardAdClicked(String placementId) {
                    if (CAdVideoSigmobReward.this.rewardVideoAdListener != null) {
                        CAdVideoSigmobReward.this.rewardVideoAdListener.onAdClick(null);
                    }

                    // The click hit and isClick are recorded even when no listener is set.
                    CAdVideoSigmobReward.this.hitClick("click",false,hitID);
                    CAdVideoSigmobReward.this.isClick = true;
                }
            });

            if (windRewardedVideoAd!=null) {
                // The reward currency is set before the load starts.
                windRewardedVideoAd.setCurrency("CNY");
                windRewardedVideoAd.loadAd();
            }

            AdLog.debug("adSdk 开始缓存Sigmob广告 ");
        } catch (Exception e) {
            // A load exception is logged and reported as an info hit; onAdFail is not called on
            // this path.
            AdLog.debug("adSdk sigmob onRewardAdLoadError:" +e.getMessage());
            hitInfo("sigmob_video_error",false,"adSdk loadAd "+e.getMessage());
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
            hitInfo("sigmob_video_error",false,"adSdk showAd "+e.getMessage());
        }
    }

    @Override
    public void showAd(Activity activity) {

        try {
            // When the ad is missing or not ready, an info hit records the readiness check instead
            // of showing.
            if (adEntity !=null && adEntity.isReady()) {
                Map<String, String> options = new HashMap<>();
                // show is given an empty options map.
                adEntity.show(options);
            } else {
                hitInfo("sigmob_video_error",false,"isReady "+(adEntity != null && adEntity.isReady()));
            }

        } catch (Exception e) {
            AdLog.debug("adSdk error" + e.getMessage());
            hitInfo("sigmob_video_error", false, "adSdk error" + e.getMessage());
        }
    }

    /**
     * Bundles the values for a sigInfo hit. When run, it reads jst from the owning reward object
     * through getJst rather than at construction.
     */
    static final class SigInfoHitRunnable implements Runnable {
        final CAdVideoSigmobReward reward;
        final BaseAdRequestConfig config;
        final String hitId;
        final String companyName;
        final String iconUrl;
        final String landingPage;
        final String appName;
        final String videoUrl;


        public SigInfoHitRunnable(CAdVideoSigmobReward reward, BaseAdRequestConfig config, String hitId, String videoUrl, String landingPage, String iconUrl, String appName,String companyName) {
            this.reward = reward;
            this.config = config;
            this.hitId = hitId;
            this.videoUrl = videoUrl;
            this.landingPage = landingPage;
            this.iconUrl = iconUrl;
            this.appName = appName;
            this.companyName = companyName;

        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                String jstString = URLEncoder.encode(CAdVideoSigmobReward.getJst(this.reward), "utf-8");
                HitProperty.hit("AdData").put("ad_action", "sigInfo").put("pos_id", this.config.getPosId()).put("ad_id", this.config.getAdid() + "").put("product", AdSdkManager.getInstance().getUserProperty().getProduct()).put("ad_type", this.config.getAdType() + "").put("element_name", this.hitId).put("extend1", this.videoUrl).put("extend2", this.landingPage).put("extend3",this.iconUrl).put("extend4", this.appName).put("extend1",jstString).put("extend7", this.companyName).send();
            } catch (Exception e) {
                // Any failure while encoding or sending is logged and not rethrown.
                AdLog.error("adSdk siginfo " + "错误 ", e);
            }
        }
    }
}
