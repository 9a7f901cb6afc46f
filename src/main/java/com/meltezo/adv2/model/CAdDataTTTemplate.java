/*
 * Wraps an already loaded TT native express (template) ad so the host can place it in a container.
 * renderTemplate records the container and binds listeners, then either calls adEntity.render(),
 * whose onRenderSuccess swaps the rendered view into the container, or, once rendering has
 * succeeded, moves the existing express view from its old parent into the new container. The
 * container field is shared by the render and dislike callbacks, so renderTemplate must run before
 * a render success or a dislike selection arrives. setDislikeListener binds the SDK dislike
 * callback, and destroy releases the SDK ad and drops the reference.
 */
package com.meltezo.adv2.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.DislikeListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

public class CAdDataTTTemplate extends CAdBase<TTNativeExpressAd> {

    /**
     * Set by the first active-download callback and cleared on finish, so a later download can be
     * reported again.
     */
    private boolean isDownLoadStart;
    private ViewGroup container;
    /**
     * Becomes true after the first successful render so later renderTemplate calls reuse the view
     * instead of rendering again.
     */
    private boolean isRender;
    private Activity activity;

    public CAdDataTTTemplate(Activity activity, TTNativeExpressAd adEntity, BaseAdRequestConfig adConfig) {
        super(adEntity, adConfig);
        this.activity = activity;
    }

    private void bindAdListener() {
        adEntity.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // getInteractionType returns null in this class, so the download flag passed to
                // hit is false here and in the other comparisons below.
                hit("click", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                eventListener.onAdClick(view);
                isClick = true;
            }

            @Override
            public void onAdShow(View view, int type) {
                hit("exposure", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                eventListener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only forwarded; the container is left as it was.
                eventListener.onRenderFail();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                isRender = true;
                // Clearing first leaves the ad view as the container's only child.
                container.removeAllViews();
                container.addView(view);
            }
        });
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isDownLoadStart) {
                    hit("download", true);
                    isDownLoadStart = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Finish is reported only when a start was reported, and resetting the flag lets
                // the next download report a start again.
                if (isDownLoadStart) {
                    isDownLoadStart = false;
                    hit("download_finish", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Install is reported only after a click, with no once-guard, so each install
                // callback after a click reports.
                if (isClick) {
                    hit("install_finished", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                }

            }
        });
    }

    private void bindDislike() {
        adEntity.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // The container is cleared on any selection, even when no dislike listener is set.
                container.removeAllViews();
                if (dislikeListener != null) {
                    dislikeListener.onSelected(position, value);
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
    public void setDislikeListener(DislikeListener listener) {
        super.setDislikeListener(listener);
        // The callback reads dislikeListener when it fires, so the listener stored by super is the
        // one notified.
        bindDislike();
    }

    @Override
    public void renderTemplate(ViewGroup container) {
        super.renderTemplate(container);
        if (adEntity == null) return;
        this.container = container;
        // Listeners are bound on every renderTemplate call, using the container just stored.
        bindAdListener();
        if (isRender) {
            // The express view may still sit in a previous container, and Android's addView throws
            // for a view that already has a parent, so the old parent is emptied first.
            ViewGroup parent = (ViewGroup) adEntity.getExpressAdView().getParent();
            if (parent != null) parent.removeAllViews();
            if (this.container.getChildCount()>0) {
                this.container.removeAllViews();
            }
            this.container.addView(adEntity.getExpressAdView());
        } else {
            // Rendering is asynchronous; the view reaches the container in onRenderSuccess.
            adEntity.render();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check lets destroy be called more than once.
        if (null != adEntity) {
            adEntity.destroy();
            adEntity = null;
        }
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    // 按图片模式映射素材类型
    @Override
    public int getMaterialType() {
        // For example, image mode 2 falls to the default and yields 101, while mode 4 yields 301.
        switch (adEntity.getImageMode()) {
            case 3:
                return 201;

            case 4:
                return 301;

            case 5:
                return 10001;

            default:
                return 101;
        }
    }

    @Override
    public int getAdType() {
        // The ad type is fixed here rather than read from the request config.
        return 1014;
    }

    @Override
    public String getTitle() {
        // The title is an empty string, while the other descriptive getters return null.
        return "";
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

    @Override
    public void registerClickView(Activity activity, ViewGroup container, List<View> clickViewList, List<View> creativeViewList) {

    }

}
