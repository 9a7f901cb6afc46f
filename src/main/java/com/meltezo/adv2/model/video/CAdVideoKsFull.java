/*
 * Wraps one full-screen video ad from KsAdSDK as a CAdVideoBase. loadAd requests it by numeric
 * position ID, stores the first returned ad in adEntity and notifies adCallBackBase. showAd only
 * acts when that entity is present and enabled. It then attaches a listener that forwards playback
 * events to rewardVideoAdListener and sends hit reports. The isReward flag chooses the mode:
 * reward mode grants a reward on dismissal and schedules a delayed AdCacheManagerV2 refill, while
 * plain mode refills at once through FullScreenAdCacheManager. hitID and exposureTime are fixed in
 * showAd and shared by the close and end reports.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import app.debug.AdLog;

import java.util.List;
import java.util.Map;

public class CAdVideoKsFull extends CAdVideoBase<KsFullScreenVideoAd> {

    /**
     * Report ID shared by every listener callback of one show; showAd sets it from the ad's llsid
     * when present, otherwise from time plus position ID.
     */
    private String hitID;
    /**
     * Start of the current show in milliseconds; the close and video_end reports send now minus
     * this, so showAd resets it just before opening the ad.
     */
    private Long exposureTime = System.currentTimeMillis();

    /**
     * Fixed at construction; when true, dismissal grants a reward and play start schedules the
     * AdCacheManagerV2 refill.
     */
    protected boolean isReward;

    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (adEntity != null && adEntity.isAdEnable()) {
            // Fallback ID built by string concatenation: with a clock reading of 5000 and position
            // ID "77" it is "500077".
            hitID = System.currentTimeMillis()+ config.getPosId();
            try {
                Map<String, Object> mm = adEntity.getMediaExtraInfo();
                if (mm != null) {
                    Object ll = mm.get("llsid");
                    if (ll != null) {
                        AdLog.info("adSdk ks rewardid "+ll);
                        // The cast needs llsid to be a Long; any other type throws into the catch
                        // below and the time-based ID is kept.
                        hitID = ""+(Long)ll;
                    }
                }
            } catch (Exception e) {
                AdLog.error("adSdk 获取快手llsid报错 ", e);
            }

            exposureTime = System.currentTimeMillis();

            // Copies isReward so the listener reads the value it had when this show began.
            final boolean rd = isReward;
            adEntity.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    if (rewardVideoAdListener != null) rewardVideoAdListener.onAdClick(null);
                    hit("click", false);
                }

                @Override
                public void onPageDismiss() {
                    if (rewardVideoAdListener != null) {
                        // In reward mode the reward is granted on every dismissal, whether or not
                        // the video reached its end, but only when a listener is set.
                        if (rd) {

                            hitReward("reward", "");
                            rewardVideoAdListener.onReward(new AdInfoEntity(hitID));

                        }
                        rewardVideoAdListener.onAdClose();
                    }
                    // Sent even when there is no listener; the duration is measured from the
                    // exposureTime set in showAd.
                    hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                }

                @Override
                public void onSkippedVideo() {
                    if (rewardVideoAdListener != null) rewardVideoAdListener.onSkipped();
                    hit("skip", false);
                }

                @Override
                public void onVideoPlayEnd() {
                    if (rewardVideoAdListener != null) rewardVideoAdListener.onVideoComplete();
                    hitVideoClose("video_end", false, System.currentTimeMillis() - exposureTime, hitID);
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    AdLog.info("adSdk fullcc ksfull " + getAdType() + "@" + code + "@" + extra);

                }

                @Override
                public void onVideoPlayStart() {
                    rewardVideoAdListener.onAdShowV2(null, hitID, rd);
                    if (rd) {
                        // new Handler() posts to the calling thread's looper, so the refill runs
                        // there delayLaMs milliseconds later.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                AdCacheManagerV2.getInstance();
                                AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                            }
                        }, AdConfigData.getInstance().getConfig().delayLaMs);
                    }else {
                        // Plain full-screen ads refill through FullScreenAdCacheManager right
                        // away, with no delay.
                        FullScreenAdCacheManager.startExpToLoad( CacheEventType.exposure, null);
                    }
                }
            });

            // The listener is attached first so the callbacks of this show reach it; with a null
            // activity nothing is shown.
            if (activity != null) adEntity.showFullScreenVideoAd(activity, null);
        }
    }

    @Override
    public int getAdType() {
        return 1019;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    public CAdVideoKsFull(BaseAdRequestConfig config,boolean isReward, AdCallBack<CAdVideoData> callback) {
        super(null, config, callback);
        this.isReward =isReward;
    }

    @Override
    public boolean isAdEntityValid() {
        return adEntity != null && adEntity.isAdEnable();
    }

    @Override
    public void loadAd(){
        // The position ID must be numeric, otherwise parseLong throws NumberFormatException out of
        // loadAd before any request is made.
        long mAdSenceid = Long.parseLong(config.getPosId());
        KsScene scene = new KsScene.Builder(mAdSenceid).build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener(){

            @Override
            public void onError(int code, String message) {
                adCallBackBase.onAdFail("AdType:"+CAdVideoKsFull.this.config.getAdType()+ "  msg:"+message);
                AdLog.info("adSdk fullcc ksfull " + getAdType() + "@" + code + "@" + message);
                hitInfo("flIf", false,"ksfull " + getAdType() + "@" + code + "@" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // Only the first ad of the list is kept; a null or empty list is reported as a
                // failure.
                if(list != null && list.size() > 0){
                    adEntity= list.get(0);
                    adCallBackBase.onAdLoad(CAdVideoKsFull.this);
                    AdLog.info("adSdk fullsc "+getAdType()+" load");
                }else{
                    adCallBackBase.onAdFail("ks no ad");
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

        });
    }
}
