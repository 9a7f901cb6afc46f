/*
 * Loads one express banner when constructed and hands it to the AdCallBack, leaving it unrendered
 * until renderTemplate is called with a container. renderTemplate binds the interaction and
 * download listeners. It then either moves an already rendered view into the new container or
 * starts a render, and in that case onRenderSuccess attaches the view. The container, isRender and
 * isDownLoadStart fields carry state between these callbacks, and setDislikeListener binds dislike
 * handling to the loaded ad. destroy releases the ad and clears adEntity, after which
 * renderTemplate does nothing.
 */
package com.meltezo.adv2.model.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DislikeListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

public class CAdDataTTBanner extends CAdBase<TTNativeExpressAd> {


    private AdCallBack adCallBack;
    private Activity activity;
    private ViewGroup container;

    /**
     * Set once a render succeeds, so renderTemplate reuses the existing view instead of rendering
     * again.
     */
    private boolean isRender;
    /**
     * True from the first active-download callback until the finish callback, so each start and
     * each finish is counted once.
     */
    private boolean isDownLoadStart;

    public CAdDataTTBanner(Activity activity, BaseAdRequestConfig baseAdRequestConfig, AdCallBack adCallBack) {
        super(null, baseAdRequestConfig);
        this.activity = activity;
        this.adCallBack = adCallBack;
        // Loading starts in the constructor, so the result can arrive before any renderTemplate
        // call.
        getAd();
    }


    public void getAd() {
        // 穿山甲sdk 创建广告加载类
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = null;
        // 设置广告参数
        adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId()) // 广告位ID
                .setAdCount(1) //广告数量
                .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight()) //广告的宽高
                .setImageAcceptedSize(640, 320) //图片的宽高
                .build();
        // 加载广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + "tt banner onError:" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is reported through onAdFail.
                if (ads == null || ads.size() == 0) {
                    adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + "tt banner onNativeExpressAdLoad: no ad");
                    return;
                }
                // Only the first ad is used because the slot asks for one, and 30*1000 gives a
                // slide interval of 30000.
                adEntity = ads.get(0);
                adEntity.setSlideIntervalTime(30*1000);
                adCallBack.onAdLoad(CAdDataTTBanner.this);
            }

        });
    }

    /**
     * Called on every renderTemplate, so the listeners are set again for each new container, and
     * adEntity must be non-null here.
     */
    private void bindAdListener() {
        adEntity.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // The second argument is true only when getInteractionType reports DOWNLOAD.
                hit("click", getInteractionType() == InteractionType.DOWNLOAD);
                eventListener.onAdClick(view);
                // Recorded so that onInstalled reports an install only after a click on this ad.
                isClick = true;
            }

            @Override
            public void onAdShow(View view, int i) {
                hit("exposure", getInteractionType() == InteractionType.DOWNLOAD);
                eventListener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                eventListener.onRenderFail();
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // Marks the view as ready, so a later renderTemplate can reattach it without
                // another render call.
                isRender = true;
                if (container != null) {
                    container.removeAllViews();
                    // 渲染成功后添加到容器
                    container.addView(view);
                }
            }
        });
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {

                // This callback repeats while a download runs, and only the first call per start
                // sends the download hit.
                if (!isDownLoadStart) {
                    hit("download", true);
                    isDownLoadStart = true;
                }

            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {

                // A finish with no tracked start is ignored, and the flag is reset so that a later
                // download is counted again.
                if (isDownLoadStart) {
                    isDownLoadStart = false;
                    hit("download_finish", getInteractionType() == InteractionType.DOWNLOAD);
                }

            }

            @Override
            public void onInstalled(String s, String s1) {
                if (isClick) {
                    hit("install_finished", getInteractionType() == InteractionType.DOWNLOAD);
                }
            }
        });
    }

    /**
     * Dereferences adEntity, so it works only after the ad has loaded.
     */
    private void bindDislike() {
        adEntity.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {


            @Override
            public void onSelected(int i, String s, boolean b) {
                // Choosing a dislike reason removes the ad from the container before the listener
                // is told, and the boolean argument is not passed on.
                container.removeAllViews();
                if (dislikeListener != null) {
                    dislikeListener.onSelected(i, s);
                }
            }

            @Override
            public void onCancel() {
                if (dislikeListener != null) {
                    dislikeListener.onCancel();
                }
            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adEntity != null) {
            adEntity.destroy();
            // Cleared so that a renderTemplate call after destroy returns early instead of using a
            // released ad.
            adEntity = null;
        }
    }

    @Override
    public int getRenderType() {
        return 3;
    }


    @Override
    public void renderTemplate(ViewGroup adContainer) {
        super.renderTemplate(adContainer);
        if (adEntity == null) {
            return;
        }
        // Stored for onRenderSuccess and the dislike callback, which both use the latest
        // container.
        container = adContainer;
        bindAdListener();
        if (isRender) {
            // An Android view can have only one parent, so the express view is detached from its
            // old parent before it is added here.
            ViewGroup vp = (ViewGroup) adEntity.getExpressAdView().getParent();
            if (vp != null) {
                vp.removeAllViews();
            }
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            container.addView(adEntity.getExpressAdView());
        } else {
            // On the first render the view is added later, by onRenderSuccess.
            adEntity.render();
        }
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup adContainer, List<View> clickView, List<View> creativeViews) {

    }


    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public InteractionType getInteractionType() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 101;
    }

    @Override
    public void setDislikeListener(DislikeListener dislikeListener) {
        super.setDislikeListener(dislikeListener);
        // The dislike callback is bound only when a listener is supplied, and adEntity must
        // already be loaded.
        bindDislike();
    }

}
