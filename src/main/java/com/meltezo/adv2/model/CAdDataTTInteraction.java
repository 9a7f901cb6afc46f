/*
 * Requests one full-screen video ad from the TT ad SDK as soon as it is constructed, and reports
 * the outcome through the supplied callback. On an SDK error, a null ad, or a repeat found by
 * AdRepeatChecker (checked only when the remote config's isReatMove is 1), it calls onAdFail;
 * otherwise it stores the ad in adEntity and passes itself to onAdLoad. renderScreen must follow a
 * successful load: it attaches interaction and download listeners that forward show, click, close,
 * skip and completion to eventListener and hit, then shows the ad. The download flags are shared
 * between these listeners so each milestone is reported once, and finish and install only after a
 * click.
 */
package com.meltezo.adv2.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.debug.AdLog;

import java.util.List;

import repeat.AdRepeatChecker;

/**
 * 全屏广告
 */
public class CAdDataTTInteraction extends CAdBase<TTFullScreenVideoAd> {
    private Activity mActivity;

    public CAdDataTTInteraction(Activity activity, BaseAdRequestConfig adConfig, AdCallBack<CAdData> adCallBack) {
        // The ad entity does not exist until the asynchronous load succeeds, so null is passed up
        // and adEntity is filled in later.
        super(null, adConfig);
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        // requestAd reads mActivity and adCallBack, so both must be assigned before this call.
        requestAd();
    }

    private AdCallBack<CAdData> adCallBack;

    private void requestAd() {
        AdLog.log("adSdk **** 请求全屏广告 adType:" + config.getAdType() + "  posId:" + config.getPosId());

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(mActivity);

        // Only the configured width is given for the express view; the height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId()) //广告位id
                .setExpressViewAcceptedSize(config.getAdWidth(), 0)
                .setAdCount(1) //请求广告数量
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.log("adSdk **** 请求全屏广告失败 ErrorCode：" + code + "  Message:" + message);

                // The error code is only logged; the failure message carries the ad type and the
                // SDK message.
                adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd adEntity) {
                if (adEntity == null) {
                    adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + "TTFullScreenVideoAd load failed");
                    return;
                }
                // The repeat check runs only when isReatMove equals 1; with any other value,
                // short-circuiting skips AdRepeatChecker and repeated ads are accepted.
                if (AdConfigData.getInstance().getConfig().isReatMove == 1 && AdRepeatChecker.isRepeat(adEntity, config)) {
                    adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + "TTFullScreenVideoAd repeat");
                    return;
                }
                // The entity is stored before onAdLoad so the receiver can call renderScreen from
                // inside that callback.
                CAdDataTTInteraction.this.adEntity = adEntity;
                adCallBack.onAdLoad(CAdDataTTInteraction.this);
            }

            // Both cache callbacks do nothing, so the load is reported from
            // onFullScreenVideoAdLoad without waiting for the video to be cached.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd p0) {

            }
        });
    }

    //是否已开始下载
    protected boolean isStartDownLoad;
    //是否点击
    protected boolean isClick;
    //是否已经下载完
    protected boolean isDownloadFinish;
    //是否已安装完
    protected boolean isInstallFinish;

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // With no loaded ad, nothing is shown and no listeners are attached.
        if (adEntity == null) return;
        AdLog.log("adSdk **** 请求全屏广告成功 AdType：" + config.getAdType());
        adEntity.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The current time is the fallback id; for example, request_id "abc" with tag_id
                // "t1" gives "abc@t1", only tag_id "t1" gives the time followed by "@t1", and no
                // extra info leaves the time string alone.
                String reqID = System.currentTimeMillis() + "";
                if (null != adEntity && adEntity.getMediaExtraInfo() != null) {
                    Object oId = adEntity.getMediaExtraInfo().get("request_id");
                    Object tId = adEntity.getMediaExtraInfo().get("tag_id");
                    reqID = (oId != null ? oId.toString() : reqID)
                            + (tId != null ? "@" + tId.toString() : "");
                }
                hitShow("tt", (reqID));
                eventListener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                hit("click", false);
                eventListener.onAdClick(null);
                // isClick gates the download-finish and install reports below.
                isClick = true;
            }

            @Override
            public void onAdClose() {
                hit("close", false);
                eventListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                // Completion is forwarded only as timeOver; no event is sent to hit.
                eventListener.timeOver();
            }

            @Override
            public void onSkippedVideo() {
                hit("skip", false);
                eventListener.onAdSkip();
            }
        });

        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag lets only the first active-download callback report "download".
                if (!isStartDownLoad) {
                    isStartDownLoad = true;
                    hit("download", true);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Failures have no guard, so every failed-download callback is reported.
                hit("download_failed", true);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Finish is reported only after a click on this ad, and only once per instance.
                if (isClick && !isDownloadFinish) {
                    isDownloadFinish = true;
                    hit("download_finish", true);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isClick && !isInstallFinish) {
                    isInstallFinish = true;
                    hit("install_finished", true);
                }
            }

            @Override
            public void onIdle() {

            }
        });
        //传入当前的广告activity引用
        adEntity.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public int getAdType() {
        // Unlike the fixed values above, the ad type comes from the request config.
        return config.getAdType();
    }

    /**
     * Title, description, interaction type and source are not available for this format and return
     * null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    /**
     * No views are registered; clicks arrive through onAdVideoBarClick instead.
     */
    @Override
    public void registerClickView(Activity activity, ViewGroup container, List<View> clickViewList, List<View> creativeViewList) {

    }

}
