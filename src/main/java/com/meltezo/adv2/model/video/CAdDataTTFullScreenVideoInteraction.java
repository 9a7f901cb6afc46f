/*
 * Loads one full-screen video ad through the TTAdSdk and relays its show, click, skip, completion,
 * close and download callbacks to rewardVideoAdListener, along with hit reports. loadAd must
 * complete first: it stores the returned ad in adEntity and reports this instance through
 * adCallBackBase.onAdLoad. Each showAd then attaches fresh listeners and plays the ad. hitID and
 * exposureTime are set around showing and read later by the close handler for its report. The
 * isReward flag set in the constructor decides whether closing grants a reward and which cache
 * manager preloads the next ad after exposure.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;
import app.debug.AdLog;

//穿山甲 插屏广告
public class CAdDataTTFullScreenVideoInteraction extends CAdVideoBase<TTFullScreenVideoAd> {
    /**
     * Starts at construction time and is reset only by showAd(Fragment); the close report
     * subtracts it from the current time.
     */
    private Long exposureTime = System.currentTimeMillis();
    /**
     * The download flags make each download milestone report at most once per instance, and
     * isClick gates the finish and install reports.
     */
    protected boolean isReward,isDownloadFinish, isInstallFinish, isStartDownLoad, isClick;
    /**
     * Either "request_id@tag_id" from the ad's media extra info, or the fallback of current millis
     * followed by posId, e.g. 1700000000000 and "945" give "1700000000000945".
     */
    private String hitID ;
    /**
     * Only loadAd uses this, to create the ad native.
     */
    private Activity mActivity;

    /**
     * Listeners are attached before showing so that onAdShow is not missed, and the fallback hitID
     * is built first so that one exists even if the extra info cannot be read.
     */
    @Override
    public void showAd(Fragment fragment) {
        this.adAddListener();
        hitID = System.currentTimeMillis() + this.config.getPosId();

        try {
            if (adEntity!=null&&adEntity.getMediaExtraInfo() != null) {
                // A missing key makes get return null and toString throw; the empty catch then
                // keeps the fallback ID.
                hitID = adEntity.getMediaExtraInfo().get("request_id").toString() + "@" + adEntity.getMediaExtraInfo().get("tag_id").toString();
            }
        } catch (Exception e) {
        }

        // Reset just before showing, so the close duration counts from here.
        this.exposureTime = System.currentTimeMillis();
        if (null != adEntity) {
            adEntity.showFullScreenVideoAd(fragment.getActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }

    }

    /**
     * Same listener setup and show as the Fragment overload, but hitID and exposureTime keep their
     * earlier values.
     */
    @Override
    public void showAd(Activity activity) {
        this.adAddListener();
        if (null != adEntity) {
            adEntity.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }

    }

    /**
     * The ad itself is not fetched here; nothing can be shown until loadAd succeeds.
     */
    public CAdDataTTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config, boolean isReward, AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
        this.isReward=isReward;
        this.mActivity=activity;
    }


    /**
     * Returns when no ad is loaded; otherwise replaces both the interaction and the download
     * listener on adEntity each time a showAd runs.
     */
    private void adAddListener() {
        if (adEntity == null) return;

        if (adEntity != null) {
            AdLog.log("adSdk fullcc **** 请求全屏广告成功 AdType："+config.getAdType());
            adEntity.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdVideoBarClick() {
                    hit("click", false);
                    if (null!=rewardVideoAdListener){
                        rewardVideoAdListener.onAdClick(null);
                    }
                    isClick=true;
                }

                @Override
                public void onAdShow() {
                    // Rereads the IDs at show time, with the same swallowed failure, so the show,
                    // close and reward reports share whichever hitID results.
                    try {
                        if (adEntity!=null&&adEntity.getMediaExtraInfo() != null) {
                            hitID = adEntity.getMediaExtraInfo().get("request_id").toString() + "@" + adEntity.getMediaExtraInfo().get("tag_id").toString();
                        }
                    } catch (Exception e) {
                    }
                    rewardVideoAdListener.onAdShowV2(null,hitID,isReward);
                    //加载下一条:曝光
                    if (isReward)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                            }
                        }, AdConfigData.getInstance().getConfig().delayLaMs);
                    else FullScreenAdCacheManager.startExpToLoad(CacheEventType.exposure,null);
                }

                @Override
                public void onAdClose() {
                    // Duration is now minus exposureTime, e.g. shown at 10000 and closed at 25000
                    // gives 15000 ms.
                    hitVideoClose("close", false, System.currentTimeMillis() - getExposureTime(CAdDataTTFullScreenVideoInteraction.this),hitID);
                    //关闭广告
                    if (null!=rewardVideoAdListener){
                        // The reward is reported only for reward instances, and before onAdClose,
                        // so the listener sees the reward first.
                        if(isReward) {
                            hit("reward", false);
                            rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                        }
                        rewardVideoAdListener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    hit("video_end", false);
                    if (null!=rewardVideoAdListener){
                        rewardVideoAdListener.onVideoComplete();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    hit("skip", false);
                    if (null!=rewardVideoAdListener){
                        rewardVideoAdListener.onSkipped();
                    }
                }
            });

            adEntity.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        //开始下载
                        if (!isStartDownLoad) {
                            hit("download", true);
                            isStartDownLoad = true;
                            if (null != rewardVideoAdListener) {
                                rewardVideoAdListener.onDownloadStart();
                                rewardVideoAdListener.onDownLoading(totalBytes, currBytes);
                            }
                        }

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    // A failed download is reported as a hit and signalled to the listener through
                    // onVideoComplete.
                    hit("download_failed", true);
                    if (null != rewardVideoAdListener) {
                        rewardVideoAdListener.onVideoComplete();
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    // Counted only when this ad was clicked, and only once.
                    if (isClick && !isDownloadFinish) {
                        isDownloadFinish = true;
                        hit("download_finish", true);
                        if (null != rewardVideoAdListener) {
                            rewardVideoAdListener.onDownloadFinished();
                        }
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {

                    // Like the finish report, gated on a click and sent once; the ApkEntity
                    // carries only appName.
                    if (isClick && !isInstallFinish) {
                        isInstallFinish = true;
                        hit("install_finished", true);
                        if (null != rewardVideoAdListener) {
                            ApkEntity apkEntity = new ApkEntity();
                            apkEntity.appName = appName;
                            rewardVideoAdListener.onInstalled(apkEntity);
                        }
                    }
                }
            });
        }
    }

    /**
     * Static accessors used with the instance passed in, as the close handler does for
     * exposureTime.
     */
    public static Long getExposureTime(CAdDataTTFullScreenVideoInteraction interaction) {
        return interaction.exposureTime;
    }

    public static String getHitID(CAdDataTTFullScreenVideoInteraction interaction) {
        return interaction.hitID;
    }

    public static void setHitID(CAdDataTTFullScreenVideoInteraction interaction, String hitID) {
        interaction.hitID = hitID;
    }

    @Override
    public int getAdType() {
        // Fixed type, independent of config.getAdType(), which only the log lines use.
        return 1083;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void loadAd() {
        AdLog.log("adSdk fullcc **** 请求全屏广告 adType:" + config.getAdType()+"  posId:"+config.getPosId());

        TTAdSdk.getAdManager().createAdNative(mActivity).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setExpressViewAcceptedSize(config.getAdWidth(), 0)
                .setAdCount(1)
                .setSupportDeepLink(true)
                // 方向
                .setOrientation(1)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The same message text goes to the log, the failure callback and the "flIf" hit.
                AdLog.log("adSdk fullcc ttfull ："+getConfig().getAdid()+"@"+getAdType()+"@"+code+"  Message:"+message);
                adCallBackBase.onAdFail("ttfull " + getConfig().getAdid()+"@"+getAdType()+"@"+code+"  Message:"+message);
                hitInfo("flIf", false, "ttfull ："+getConfig().getAdid()+"@"+getAdType()+"@"+code+"  Message:"+message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd entity) {
                // A null ad counts as a load failure and leaves adEntity unchanged.
                if (null == entity) {
                    adCallBackBase.onAdFail("TTFullScreenVideoAd fullcc load failed");
                    return;
                }

                // Stored before onAdLoad so that a showAd called from inside that callback finds
                // the ad.
                adEntity = entity;
                adCallBackBase.onAdLoad(CAdDataTTFullScreenVideoInteraction.this);
            }

            // Caching callbacks are ignored; the ad is reported ready at load, not once cached.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd entity) {

            }
        });
    }

}
