/*
 * Wraps one openadsdk reward video as a CAdVideoBase. loadAd builds an AdSlot carrying user and
 * ecpm extras and requests an ad, then either rejects it as a repeat or stores it in adEntity and
 * reports onAdLoad. showAd needs that stored ad: it attaches interaction and download listeners,
 * shows the ad, and forwards show, click, close, reward and skip events to rewardVideoAdListener,
 * tracking hits under a per-show hit ID. In install mode an SDK-wide interaction listener is
 * registered at load, and download events are posted to a static StaticHandler that all instances
 * share.
 */
package com.meltezo.adv2.model.video;

import app.AdSdkManager;
import app.AdVideoUtils;
import constants.AdConstants;
import app.debug.AdLog;
import event.AdEventManager;
import repeat.AdRepeatChecker;
import app.ad.AdSkipManager;
import tracker.AdEventTracker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.MixRewardAdCacheManager;
import com.meltezo.adv2.model.task.InstallModeUtils;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;
import com.meltezo.base.sdk.util.Ui;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdVideoTTReward extends CAdVideoBase<TTRewardVideoAd> {
    private final String tag = "CAdVideoTTReward";
    /**
     * Passed to onAdShowV2 at exposure; it stays empty unless setShowReason runs before the ad is
     * shown.
     */
    private String showReason = "";
    /**
     * Tags this showing in hit events and AdInfoEntity objects. It is first set in onAdShow, so
     * callbacks that fire before any exposure read null.
     */
    private String hitID;
    /**
     * Exposure time in milliseconds. onAdClose subtracts it from the close time to get the watch
     * time, e.g. shown at 1000 and closed at 31000 gives 30000.
     */
    private long exposureTime;
    /**
     * Static, so every instance posts to the one handler assigned in loadAd. The download-finish
     * path sends message 2 to it, and the not-installed event sends message 1.
     */
    private static StaticHandler handler;
    /**
     * Read from InstallModeUtils in loadAd. It controls registering the SDK interaction listener
     * and forwarding onInstalled to the reward listener.
     */
    private boolean isStartInstallMode = false;

    @Override
    public void showAd(Fragment f) {
        // Does nothing when the fragment is null or no longer attached to an activity.
        if (f != null && f.getActivity() != null) {
            showAd(f.getActivity());
        }
    }

    /**
     * The listeners are attached before showRewardVideoAd so that the first exposure callback is
     * caught. The show is then recorded with AdEventManager.
     */
    @Override
    public void showAd(final Activity activity) {
        adEntity.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // A timestamp-plus-position ID is set first, so the hit ID is still non-null if
                // the SDK key lookup below throws.
                setHitID(CAdVideoTTReward.this, System.currentTimeMillis() + config.getPosId());
                try {
                    setHitID(CAdVideoTTReward.this, AdVideoUtils.getRewardAdKey(adEntity));
                } catch (Exception e) {

                }
                AdEventTracker.getInstance().trackAdShow();
                setExposureTime(CAdVideoTTReward.this, System.currentTimeMillis());
                AdLog.info("adSdk **** 视频曝光: " + config.getAdType());
                rewardVideoAdListener.onAdShowV2(getShowReason(CAdVideoTTReward.this), getHitID(CAdVideoTTReward.this), true);
                // The cache refill from exposure is delayed by the configured delayLaMs. The
                // Handler posts on the looper of the thread that delivers onAdShow.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdVideoBarClick() {
                if (rewardVideoAdListener != null) {
                    AdInfoEntity adInfoEntity = new AdInfoEntity(getHitID(CAdVideoTTReward.this));
                    rewardVideoAdListener.onAdClick(adInfoEntity);
                }
                hitClick("click", false, getHitID(CAdVideoTTReward.this));
                // isClick must be true before the download-finish and install callbacks below
                // report anything.
                isClick = true;
            }

            @Override
            public void onAdClose() {
                AdEventTracker.getInstance().trackAdClose();
                long exposureTime = System.currentTimeMillis() - getExposureTime(CAdVideoTTReward.this);
                hitVideoClose("close", false, exposureTime, getHitID(CAdVideoTTReward.this));
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                AdLog.info("adSdk AdType onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Falls back to the SDK reward key when no exposure has set a hit ID, and takes
                // the server error message from the extra bundle as the start of the
                // invalid-reward text. If anything throws, the stored ID and an empty message are
                // used.
                String hitIndex = getHitID(CAdVideoTTReward.this);
                String msg = "";
                try {
                    RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);
                    if (TextUtils.isEmpty(hitIndex)) {
                        hitIndex = AdVideoUtils.getRewardAdKey(adEntity);
                    }
                    String errMsg = rewardBundleModel.getServerErrorMsg();
                    msg = msg + errMsg;
                } catch (Exception e) {

                }
                AdInfoEntity adInfoEntity = new AdInfoEntity(hitIndex);
                // An invalid reward is still passed to onReward. Only when ttEr is 1 is it
                // flagged: the ecpm is reset to 1.00, cached csj ads are dropped, and a positive
                // sCsjExposureCount sets that many csj ads to be skipped.
                if (!isRewardValid) {
                    if (AdConfigData.getInstance().getConfig().ttEr == 1) {
                        double preEcpm = config.getCoefEcpm();
                        config.setEcpm(1.00);
                        double afterEcpm = config.getCoefEcpm();
                        // For example, a message "e", a coefficient ecpm of 12.5 before the reset
                        // and 1.0 after gives "e ,12.5-1.0".
                        String invalidMsg = msg + " ," + preEcpm + "-" + afterEcpm;
                        adInfoEntity.rewardInvalid = true;
                        adInfoEntity.rewardInvalidMsg = invalidMsg;

                        MixRewardAdCacheManager.tryClearCacheByAdType("csj");
                        int sCsjExposureCount = AdConfigData.getInstance().getConfig().sCsjExposureCount;
                        AdLog.info("adSdk **** 穿山甲奖励无效: " + config.getAdType() + ",msg:" + invalidMsg + ",sCsjExposureCount:" + sCsjExposureCount);
                        if (sCsjExposureCount > 0) {
                            AdSkipManager.getInstance().setSkipCsjAdNum(AdConfigData.getInstance().getConfig().sCsjExposureCount);
                        }
                    }
                }
                rewardVideoAdListener.onReward(adInfoEntity);
            }

            @Override
            public void onSkippedVideo() {
                rewardVideoAdListener.onSkipped();
                hit("skip", false);
            }

        });
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // isStartDownLoad makes the download hit and onDownloadStart fire only once per
                // instance, although the SDK reports progress repeatedly.
                if (!isStartDownLoad) {
                    hit("download", true);
                    isStartDownLoad = true;
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onDownloadStart();
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                hit("download_failed", true);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdLog.debug(tag, "onDownloadFinished: " + fileName + " " + appName + " isClick:" + isClick + " isDownloadFinish:" + isDownloadFinish + " " + totalBytes);
                // Reports only a download that follows a click in this showing, and only once.
                // After the hit and the listener callback, message 2 carrying the listener goes to
                // the shared handler.
                if (isClick && !isDownloadFinish) {
                    isDownloadFinish = true;
                    hitDownloadAbout("download_finish", true, getHitID(CAdVideoTTReward.this), appName);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onDownloadFinished();
                    }
                    getHandler().sendMessage(getHandler().obtainMessage(2, rewardVideoAdListener));
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdLog.debug(tag, "onInstalled: " + fileName + " " + appName + " isClick:" + isClick + " isInstallFinish:" + isInstallFinish);
                // Like the download case, the install must follow a click and is reported once.
                // The ApkEntity reaches the listener only in install mode.
                if (isClick && !isInstallFinish) {
                    isInstallFinish = true;
                    hitDownloadAbout("install_finished", true, getHitID(CAdVideoTTReward.this), appName);
                    if (rewardVideoAdListener != null && isStartInstallMode) {
                        ApkEntity entity = new ApkEntity();
                        entity.appName = appName;
                        entity.apkFrom = ApkEntity.ApkFrom.CSJ;
                        entity.hitIndex = getHitID(CAdVideoTTReward.this);
                        rewardVideoAdListener.onInstalled(entity);
                    }
                }
            }

            @Override
            public void onIdle() {

            }

        });
        adEntity.showRewardVideoAd(activity);
        AdEventManager.getInstance().record(1, CAdVideoTTReward.this);
    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        // When no ad is held, this fails through the given callback instead of showing.
        if (adEntity != null) {
            showAd(activity);
        } else {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    public CAdVideoTTReward(Activity activity, BaseAdRequestConfig pAdReqConfig, AdCallBack<CAdVideoData> adCallBack) {
        super(null, pAdReqConfig, adCallBack);
    }

    @Override
    public void loadAd() {
        // Nothing here sets the flag back to false, so once install mode is seen it stays on for
        // this instance.
        if (InstallModeUtils.isStartCsj()) {
            isStartInstallMode = true;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(AdSdkManager.getInstance().getApplication());
        handler = StaticHandler.getInstance();
        if (isStartInstallMode) {
            // Registered before the request. The error and repeat-filter paths unregister it, so
            // it stays registered only when an ad is accepted.
            ttAdManager.register(listener);
        }
        mTTAdNative.loadRewardVideoAd(getAdSlotRewardVideoAd(config.getPosId()), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                adCallBackBase.onAdFail("adSdk " + config.getAdType() + "@msg" + code + message);
                if (isStartInstallMode) {
                    ttAdManager.unregister(listener);
                }
                // Matches by decimal prefix. For example, error 40029 with a configured 400
                // records a tt_er_up hit, but 50001 does not. A null or empty list skips the
                // check.
                if (AdConfigData.getInstance().getConfig().ttErrCodeUpd != null && AdConfigData.getInstance().getConfig().ttErrCodeUpd.size() > 0) {
                    boolean isHit = false;
                    for (Long errCode : AdConfigData.getInstance().getConfig().ttErrCodeUpd) {
                        if (("" + code).startsWith(errCode + "")) {
                            isHit = true;
                        }
                    }
                    if (isHit) {
                        hitInfo("tt_er_up", false, "errCode @" + code + "@ " + message);
                    }
                }
                AdLog.info("adSdk loadRewardVideoAdFail " + config.getAdType() + "@msg:" + code + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                hit("req_success_sdk", false);
                // The repeat filter runs only when isReatMove is 1. A rejected ad is never stored,
                // so adEntity keeps its earlier value.
                if (AdConfigData.getInstance().getConfig().isReatMove == 1 && AdRepeatChecker.isRepeat(ad, config)) {
                    AdLog.info("adSdk " + config.getAdType() + "@msg 重复广告过滤");
                    adCallBackBase.onAdFail("adSdk " + config.getAdType() + "@msg 重复广告过滤");
                    if (isStartInstallMode) {
                        ttAdManager.unregister(listener);
                    }
                } else {
                    adEntity = ad;
                    adCallBackBase.onAdLoad(CAdVideoTTReward.this);
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * Reduces the ad type before choosing the slot shape: 101500 becomes 1015 through the divide
     * by 100, and 10150 becomes 1015 through the divide by 10. Type 1015 omits the image size. The
     * media extra is "{}" when there is no user property, and orientation is always 1.
     */
    private AdSlot getAdSlotRewardVideoAd(String posId) {
        int orientation = 1;
        int type = config.getAdType();
        if (type > 100000) {
            type = type / 100;
        }
        if (type > 10000) {
            type = type / 10;
        }
        JSONObject extra = new JSONObject();
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        if (userProperty != null) {
            try {
                extra.put("appId", AdSdkManager.getInstance().getAppId());
                extra.put("userId", userProperty.getUserid());
                extra.put("deviceId", userProperty.getDevice_id());
                extra.put("adId", config.getAdid());
                extra.put("os", "android");
                extra.put("channel", userProperty.getActiveChannel());
                extra.put("ecpm", config.getCoefEcpm());
                extra.put("ip", AdConfigData.getInstance().getConfig().ip);
                extra.put("imei", userProperty.getImei());
                extra.put("oaid", userProperty.getOaid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (type == 1015) {
            AdSlot.Builder adSlotNative = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setAdCount(1).setUserID(AdConstants.userId)
                    .setOrientation(orientation)
                    .setMediaExtra(extra.toString());
            // With ttSeqFlag at 1, the slot carries primeRit as a string and the current request
            // count from AdCacheManagerV2 as the load sequence.
            if (AdConfigData.getInstance().getConfig().ttSeqFlag == 1) {
                adSlotNative.setPrimeRit(AdConfigData.getInstance().getConfig().primeRit + "");
                adSlotNative.setAdloadSeq(AdCacheManagerV2.getInstance().reqNum.get());
            }
            return adSlotNative.build();
        } else {
            AdSlot.Builder adSlotNative = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                    .setUserID(AdConstants.userId)
                    .setOrientation(orientation)
                    .setMediaExtra(extra.toString());
            if (AdConfigData.getInstance().getConfig().ttSeqFlag == 1) {
                Long primeRit = AdConfigData.getInstance().getConfig().primeRit;
                adSlotNative.setPrimeRit(primeRit + "");
                adSlotNative.setAdloadSeq(AdCacheManagerV2.getInstance().reqNum.get());
                AdLog.info("adSdk tt AdloadSeq is " + AdCacheManagerV2.getInstance().reqNum.get() + " primeRite:" + primeRit);
            }
            return adSlotNative.build();
        }
    }

    public void setShowReason(String showReason) {
        this.showReason = showReason;
    }

    /**
     * These static accessors take the instance explicitly, and the anonymous listeners above call
     * them with CAdVideoTTReward.this.
     */
    public static String getShowReason(CAdVideoTTReward videoTTReward) {
        return videoTTReward.showReason;
    }

    public static void setExposureTime(CAdVideoTTReward cAdVideoTTReward, long exposureTime) {
        cAdVideoTTReward.exposureTime = exposureTime;
    }

    public static long getExposureTime(CAdVideoTTReward cAdVideoTTReward) {
        return cAdVideoTTReward.exposureTime;
    }

    public static void setHitID(CAdVideoTTReward cAdVideoTTReward, String hitID) {
        cAdVideoTTReward.hitID = hitID;
    }

    public static String getHitID(CAdVideoTTReward cAdVideoTTReward) {
        return cAdVideoTTReward.hitID;
    }

    public static StaticHandler getHandler() {
        return handler;
    }

    public static boolean isStartInstallMode(CAdVideoTTReward cAdVideoTTReward) {
        return cAdVideoTTReward.isStartInstallMode;
    }

    /**
     * Only SDK event type 101 is handled. It builds an ApkEntity from the event map, posts message
     * 1 with it to the shared handler, then records download_not_install. Exceptions while reading
     * or casting map values are logged and not rethrown.
     */
    private final TTAdInteractionListener listener = new TTAdInteractionListener() {
        @Override
        public void onAdEvent(int i, Map map) {
            AdLog.debug(tag, "onAdEvent type:" + i + " map:" + map);
            if (i == 101) {
                try {
                    ApkEntity entity = new ApkEntity();
                    entity.appName = (String) map.get("app_name");
                    entity.apkFrom = ApkEntity.ApkFrom.CSJ;
                    entity.pkgName = (String) map.get("package_name");
                    entity.hitIndex = getHitID(CAdVideoTTReward.this);
                    entity.csjObj = new ApkEntity.CsjObj((String) map.get("app_icon_url"),
                            (Integer) map.get("event_id"),
                            (String) map.get("package_name"),
                            (String) map.get("event_token"),
                            (String) map.get("app_name"));
                    getHandler().sendMessage(getHandler().obtainMessage(1, entity));
                    hitDownloadAbout("download_not_install", true, getHitID(CAdVideoTTReward.this), entity.appName);
                } catch (Exception e) {
                    AdLog.error(tag, "onAdEvent error: " + e.getMessage());
                }
            }
        }
    };
}
