/*
 * Stand-in for the vivo ad SDK, com.vivo.mobilead, which can't be had here: only the members the
 * app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ExposureConfig;
import com.vivo.mobilead.util.textstyle.GradientShadowSpan;
import com.vivo.mobilead.util.viewproperty.ViewPropertyUtil;

import java.util.List;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class UnifiedVivoRewardVideoAd {
    private final String positionId;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private AdNet.Ad ad;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.positionId = params.getPositionId();
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdNet.request(VivoAdManager.NETWORK, positionId, "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                listener.onAdReady();
                if (mediaListener != null) mediaListener.onVideoCached();
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onAdFailed(new VivoAdError(code, msg));
            }
        });
    }

    /** The price, fen (-1 before a load). */
    public int getPrice() {
        return ad == null ? -1 : ad.priceFen();
    }

    public void showAd(Activity activity) {
        if (ad == null) return;
        AdScreen.show(activity, "vivo激励视频 " + positionId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                listener.onAdShow();
                if (mediaListener != null) mediaListener.onVideoStart();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                listener.onAdClick();
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                AdNet.notice(ad, "reward");
                if (mediaListener != null) mediaListener.onVideoCompletion();
                listener.onRewardVerify();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }

            @Override
            public CharSequence title(String title) {
                SpannableString styled = new SpannableString(title);
                styled.setSpan(new GradientShadowSpan().setTextColor(Color.WHITE).setBold(true)
                        .setShadow(1f, 1f, 2f, Color.BLACK), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return styled;
            }

            /** As the SDK does: where the ad may count an exposure, its view's figures go with the exposure notice. */
            @Override
            public void onLaidOut(View root) {
                if (!ViewPropertyUtil.canExpose(new AdModel(null), new ExposureConfig())) return;
                List<Rect> overlaps = ViewPropertyUtil.getOverlapRects(root);
                AdNet.notice(ad, "exposure",
                        "alpha", ViewPropertyUtil.getAllAlpha(root),
                        "visibility", ViewPropertyUtil.getEffectiveVisibility(root),
                        "bounds", ViewPropertyUtil.getBoundsString(root),
                        "minWidth", ViewPropertyUtil.getMinWidth(root),
                        "minHeight", ViewPropertyUtil.getMinHeight(root),
                        "scale", ViewPropertyUtil.getAllScaleX(root) + "x" + ViewPropertyUtil.getAllScaleY(root),
                        "overlaps", overlaps == null ? -1 : overlaps.size());
            }
        });
    }

    public void sendWinNotification(int price) {
        if (ad != null) AdNet.notice(ad, "win", "price", price);
    }

    public void sendLossNotification(int reason, int winPrice, int winBidder, String winBidderName) {
        if (ad != null) AdNet.notice(ad, "loss", "reason", reason, "price", winPrice, "winner", winBidder);
    }
}
