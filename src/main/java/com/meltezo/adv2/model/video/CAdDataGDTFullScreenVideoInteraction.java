/*
 * Wraps a GDT `UnifiedInterstitialAD` full-screen ad as a `CAdVideoBase`, in either reward or
 * non-reward mode. `loadAd` builds or reuses the ad object in `getIAD` and starts loading. The
 * listener reports load success or failure through `adCallBackBase`. Once an ad arrives, it
 * attaches a media listener that forwards video events to `rewardVideoAdListener` and records
 * hits. On exposure it starts a cache refill, and on close it reports the elapsed time and, in
 * reward mode, the reward. `showAd` does nothing until `loadAd` has set `adEntity`.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import app.debug.AdLog;

/**
 * 广点通拉取
 */
public class CAdDataGDTFullScreenVideoInteraction extends CAdVideoBase<UnifiedInterstitialAD> {

    /**
     * The activity from the constructor; the ad is created with it, and showAd(Fragment) shows the
     * ad in it.
     */
    private Activity activity;
    /**
     * Position id the current adEntity was created for; getIAD reuses the entity while this still
     * matches.
     */
    private String currentPosId;
    /**
     * Id passed to close hits, onAdShowV2 and the reward entity; the ad's request_id extra
     * replaces the fallback when present.
     */
    private String hitID;

    @Override
    public void showAd(Fragment fragment) {

        if (this.adEntity != null && this.adEntity.isValid()) {
            // Fallback id built by concatenating the millisecond time with the position id, e.g.
            // time 5000 and posId "P1" give "5000P1".
            hitID = System.currentTimeMillis() + config.getPosId();
            try {
                // A missing extras map or a request_id that is not a String throws, the catch logs
                // it, and the fallback id stays.
                Object request_id = this.adEntity.getExtraInfo().get("request_id");
                if (request_id != null)
                    hitID = (String) request_id;
            } catch (Exception e) {
                AdLog.print("adSdk 获取gdt id err");
            }
            // Restarting the clock here makes the close hits report time since this show.
            exposureTime = System.currentTimeMillis();
            this.adEntity.showFullScreenAD(activity);
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (this.adEntity != null && this.adEntity.isValid()) {
            this.adEntity.showFullScreenAD(activity);
        }
    }

    protected boolean isReward = false;
    private BaseAdRequestConfig config;
    private Long exposureTime = System.currentTimeMillis();

    public CAdDataGDTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config, boolean isReward,
                                                AdCallBack<CAdVideoData> back) {
        super(null, config, back);
        this.activity = activity;
        this.config = config;
        this.isReward = isReward;
    }

    @Override
    public int getAdType() {
        return 1084;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {
        // The ad object must exist before loadFullScreenAD; setVideoOption currently sets nothing.
        adEntity = getIAD();
        setVideoOption();
        adEntity.loadFullScreenAD();
    }

    private void setVideoOption() {
    }

    private UnifiedInterstitialAD getIAD() {
        AdLog.print("adSdk fullcc gdtfull " + getAdType() + "@开始加载 ");

        // Snapshot of the reward mode taken when the listener is built; onADClosed uses it, while
        // onADExposure reads the isReward field itself.
        final boolean rewardFlag = this.isReward;
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                // A receive callback without an ad object is reported as a load failure.
                if (adEntity == null) {
                    adCallBackBase.onAdFail("GDTFullScreenVideoAd load failed");
                    AdLog.print("adSdk fullcc gdtfull ：" + getConfig().getAdid() + "@load failed");
                    return;
                }
                AdLog.print("adSdk fullsc " + getAdType() + " load");
                adEntity.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                    }

                    @Override
                    public void onVideoLoading() {
                        // The flag makes the download hit and onDownloadStart fire on the first
                        // loading callback only, not on later ones.
                        if (!isStartDownLoad) {
                            hit("download", true);
                            isStartDownLoad = true;
                            rewardVideoAdListener.onDownloadStart();
                        }
                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoComplete() {
                        hit("video_end", false);
                        rewardVideoAdListener.onVideoComplete();
                    }

                    @Override
                    public void onVideoPageOpen() {
                    }

                    @Override
                    public void onVideoPageClose() {
                        // Closing the video page is reported as "video_end" with the milliseconds
                        // since exposureTime, then as a skip.
                        hitVideoClose("video_end", false, System.currentTimeMillis() - exposureTime, hitID);
                        rewardVideoAdListener.onSkipped();
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        hitInfo("flIf", false,
                                "gdt " + getAdType() + "@" + adError.getErrorMsg() + " error");
                        AdLog.print("adSdk fullcc gdt " + getAdType() + "@" + adError.getErrorMsg() + " error");
                    }
                });
                // The load is reported only after the media listener is attached, so video events
                // after this point are forwarded.
                adCallBackBase.onAdLoad(CAdDataGDTFullScreenVideoInteraction.this);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // A no-fill is recorded as a failed download before the error message is passed to
                // onAdFail.
                hit("download_failed", true);
                AdLog.print("adSdk fullcc gdtfull ：" + getConfig().getAdid()
                        + "@load onNoAD " + adError.getErrorMsg() + "@" + adError.getErrorCode());
                adCallBackBase.onAdFail(adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                try {
                    Object request_id = adEntity.getExtraInfo().get("request_id");
                    if (request_id != null)
                        hitID = (String) request_id;
                } catch (Exception e) {
                    AdLog.print("adSdk 获取gdt id err");
                }
                rewardVideoAdListener.onAdShowV2(null, hitID, rewardFlag);
                // Rewarded ads refill the rewarded cache after delayLaMs milliseconds on the
                // main-looper handler; other ads refill the full-screen cache at once.
                if (isReward) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdCacheManagerV2.getInstance();
                            AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                        }
                    }, AdConfigData.getInstance().getConfig().delayLaMs);
                } else {
                    FullScreenAdCacheManager.startExpToLoad(CacheEventType.exposure, null);
                }
            }

            @Override
            public void onADClicked() {
                hit("click", false);
                rewardVideoAdListener.onAdClick(null);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // The reward is granted on close whenever reward mode is set, whether or not the
                // video finished, and always before onAdClose.
                hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                if (rewardFlag) {
                    hit("reward", false);
                    rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                }
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        String posId = config.getPosId();
        // A new ad is created when the position id changes or no ad exists yet, e.g. "A" then "A"
        // reuses the first object and "B" creates a new one; a reused object keeps its original
        // listener, and the listener built in this call is dropped.
        if (!posId.equals(currentPosId) || adEntity == null) {
            adEntity = new UnifiedInterstitialAD(activity, posId, listener);

            currentPosId = posId;
        }
        return adEntity;
    }
}
