/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.express.receiver.ExpressAdEventReceiver;
import com.bytedance.sdk.openadsdk.express.receiver.ExpressAdReceiver;
import com.bytedance.sdk.openadsdk.express.sender.ExpressAdSender;
import com.bytedance.sdk.openadsdk.mainthread.MainThreadPoster;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class TTNativeExpressAd extends CsjAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final View view;
    private ExpressAdInteractionListener listener;
    /** The SDK side of the bridge: events go as SparseArrays to the app's receiver of the listener. */
    private ExpressAdSender events = new ExpressAdSender(null);

    TTNativeExpressAd(Context context, AdNet.Ad ad) {
        super(ad);
        view = AdScreen.view(context, "穿山甲模板广告 " + ad.posId);
        view.setOnClickListener(v -> {
            AdNet.notice(ad, "click");
            events.sendAdClicked(v, 1);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdNet.notice(ad, "show");
                events.sendAdShow(v, 1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        this.events = new ExpressAdSender(listener instanceof AdInteractionListener
                ? new ExpressAdReceiver((AdInteractionListener) listener) : new ExpressAdEventReceiver(listener));
    }

    /**
     * Empty here, so the callback never fires; the SDK calls it when the user picks a dislike
     * reason.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    public View getExpressAdView() {
        return view;
    }

    /** A large image. */
    public int getImageMode() {
        // Fixed here; the SDK returns the loaded ad's image mode.
        return 3;
    }

    public void render() {
        // Always reports success here, with a size that may be zero; the SDK calls onRenderFail
        // when rendering fails.
        MainThreadPoster.getInstance().post(() -> events.sendRenderSuccess(view, view.getWidth(), view.getHeight()));
    }

    public void destroy() {
        listener = null;
        events = new ExpressAdSender(null);
    }
}
