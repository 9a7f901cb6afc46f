/*
 * Loads and shows a rewarded video through the SDK's RewardVideoAD. The constructor only stores
 * the activity and config, so adEntity stays null until loadAd builds the SDK object with a
 * listener, attaches server-side verification options built from the user's properties, and starts
 * loading. The SDK callbacks report load success or failure to adCallBackBase and record the
 * exposure time and hit ID as shared state. Later callbacks read that state, and reward, click,
 * completion and close are routed through the base wrapper listener. showAd(Fragment) and
 * showAd(Activity) dereference adEntity, so they need loadAd to have run first.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.AdSdkManager;
import app.ad.AdSkipManager;
import event.AdEventManager;
import util.GdtAdUtils;
import app.debug.AdLog;
import tracker.AdEventTracker;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdVideoGdtReward extends CAdVideoBase<RewardVideoAD> {

    @Override
    public void showAd(Fragment fragment) {
        // Uses the fragment's host activity.
        adEntity.showAD(fragment.getActivity());
    }

    /**
     * Used only by loadAd to build the SDK object.
     */
    private Activity activity;


    @Override
    public void showAd(Activity activity) {
        adEntity.showAD(activity);
        // The show is reported to AdEventManager after the SDK is asked to display.
        AdEventManager.getInstance().onAdShow(3, this);
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        // Guards against showing before loadAd, failing through adCallBack, which must then be
        // non-null.
        if (adEntity != null) {
            showAd(activity);
        } else {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    public CAdVideoGdtReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBackBase) {
        // No SDK object yet; loadAd creates it.
        super(null, config, adCallBackBase);
        this.activity = activity;
    }

    public static void setHitID(CAdVideoGdtReward thiz, String hitID) {
        thiz.hitID = hitID;
    }


    public static void setExposureTime(CAdVideoGdtReward thiz, long exposureTime) {
        thiz.exposureTime = exposureTime;
    }

    public static long getExposureTime(CAdVideoGdtReward thiz) {
        return thiz.exposureTime;
    }

    /**
     * Zero until onADExpose. onADClose subtracts it from the close time, e.g. exposed at 10000 and
     * closed at 40000 gives 30000 ms.
     */
    private long exposureTime;

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    public static String getHitID(CAdVideoGdtReward thiz) {
        return thiz.hitID;
    }

    /**
     * Taken from the SDK object via GdtAdUtils at show and at exposure, falling back to the
     * exposure time as text when that yields null.
     */
    private String hitID;

    @Override
    public boolean isAdEntityValid() {
        // False before loadAd and whenever the SDK reports the loaded ad as no longer valid.
        return adEntity != null && adEntity.isValid();
    }

    @Override
    public void loadAd() {
        // Each call builds a new SDK object, replacing any earlier one.
        adEntity = new RewardVideoAD(activity, config.getPosId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                hit("req_success_sdk", false);
                // The duplicate check runs only when this config flag is 1; each branch returns so
                // exactly one of onAdLoad or onAdFail is called.
                if (AdConfigData.getInstance().getConfig().isReatMove == 1) {
                    if (!GdtAdUtils.isDuplicate(adEntity, config)) {
                        adCallBackBase.onAdLoad(CAdVideoGdtReward.this);
                        return;
                    }
                    adCallBackBase.onAdFail("AdType gdt onAdFail:" + config.getAdType() + "@msg:duplicate ad");
                    return;
                }
                adCallBackBase.onAdLoad(CAdVideoGdtReward.this);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                AdEventTracker.getInstance();
                AdEventTracker.onAdShown();
                setHitID(CAdVideoGdtReward.this, GdtAdUtils.getHitId(adEntity));
                // If show arrives before exposure, exposureTime is still 0 and the fallback ID is
                // "0".
                if (getHitID(CAdVideoGdtReward.this) == null) {
                    setHitID(CAdVideoGdtReward.this, getExposureTime(CAdVideoGdtReward.this) + "");
                }
                // Calls the outer listener directly, not the wrapper, so the AdSkipManager
                // exposure report comes only from onADExpose.
                if (rewardVideoAdListener.innerRewardVideoAdListener != null) {
                    rewardVideoAdListener.innerRewardVideoAdListener.onAdShowV2(null, getHitID(CAdVideoGdtReward.this), true);
                }
            }

            @Override
            public void onADExpose() {
                // Stored first so the hit ID fallback and the later close duration use this
                // moment.
                setExposureTime(CAdVideoGdtReward.this, System.currentTimeMillis());
                setHitID(CAdVideoGdtReward.this, GdtAdUtils.getHitId(adEntity));
                if (getHitID(CAdVideoGdtReward.this) == null) {
                    setHitID(CAdVideoGdtReward.this, String.valueOf(getExposureTime(CAdVideoGdtReward.this)));
                }
                String bidAdm = null;
                if (config.getBidAdm() != null) {
                    bidAdm = config.getBidAdm();
                }
                // Reported with a zero elapsed time, unlike the wrapper, which measures from load
                // time.
                AdSkipManager.getInstance().onAdExposure(config, getAdType(), 0L, isCache(), bidAdm, getHitID(CAdVideoGdtReward.this), true);
                // A no-argument Handler binds to the calling thread's Looper, so this callback
                // must arrive on a Looper thread; the cache refill runs after the configured
                // delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance();
                        AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Stays empty if the map lacks transId; a non-String value fails the cast inside
                // the try, is logged, and leaves it empty.
                String transId = "";
                try {
                    Object bt = map.get("transId");
                    if (bt != null) {
                        transId = (String) bt;
                    }
                } catch (Exception e) {
                    AdLog.error("adSdk gdt transId ", e);
                }
                // Reported before the wrapper sees the reward; the wrapper then sets its flag so
                // the close counts as rewarded.
                gdtHitReward("reward", transId, getHitID(CAdVideoGdtReward.this));
                if (getRewardVideoAdListener() != null) {
                    getRewardVideoAdListener().onReward(new AdInfoEntity(getHitID(CAdVideoGdtReward.this)));
                }
            }

            @Override
            public void onADClick() {
                RewardVideoAdListener rewardVideoAdListener = getRewardVideoAdListener();
                if (rewardVideoAdListener != null) {
                    // The wrapper records the click before hitClick runs.
                    rewardVideoAdListener.onAdClick(null);
                }
                hitClick("click", false, getHitID(CAdVideoGdtReward.this));
            }

            @Override
            public void onVideoComplete() {
                RewardVideoAdListener rewardVideoAdListener = getRewardVideoAdListener();
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
                hit("video_end", false);
            }

            @Override
            public void onADClose() {
                AdLog.log("adSdk gdt onAdClose" + getHitID(CAdVideoGdtReward.this));
                AdEventTracker.getInstance().onAdClosed();
                // Close duration is measured from the exposure time, not from the load time.
                hitVideoClose("close", false, System.currentTimeMillis() - getExposureTime(CAdVideoGdtReward.this), getHitID(CAdVideoGdtReward.this));
                RewardVideoAdListener rewardVideoAdListener = getRewardVideoAdListener();
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                // Load errors, and any other SDK errors sent to onError, reach the load callback
                // with the SDK's message and code.
                adCallBackBase.onAdFail("AdType gdt onAdFail:" + config.getAdType() + "@msg:" + adError.getErrorMsg() + " code:" + adError.getErrorCode());
                AdLog.log("AdType gdt onAdFail:" + getHitID(CAdVideoGdtReward.this) + "+" + config.getAdType() + "@msg:" + adError.getErrorMsg() + " code:" + adError.getErrorCode());
            }
        });
        // Filled only when a user property exists; otherwise the verification data is the empty
        // object "{}".
        JSONObject customData = new JSONObject();
        final UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        if (userProperty != null) {
            try {
                customData.put("appId", AdSdkManager.getInstance().getAppId());
                customData.put("userId", userProperty.getUserid());
                customData.put("deviceId", userProperty.getDevice_id());
                customData.put("adId", config.getAdid());
                customData.put("os", "android");
                customData.put("channel", userProperty.getActiveChannel());
                customData.put("ecpm", config.getCoefEcpm());
                customData.put("ip", AdConfigData.getInstance().getConfig().ip);
                customData.put("imei", userProperty.getImei());
                customData.put("oaid", userProperty.getOaid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final ServerSideVerificationOptions options = new ServerSideVerificationOptions
                .Builder()
                .setUserId(userProperty != null ? userProperty.getUserid() + "" : "")
                .setCustomData(customData.toString())
                .build();

        // Set before loadAD so the options apply to this load.
        adEntity.setServerSideVerificationOptions(options);
        adEntity.loadAD();
    }
}
