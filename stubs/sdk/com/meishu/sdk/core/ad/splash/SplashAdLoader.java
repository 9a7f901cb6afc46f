/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core.ad.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.MSAdSdk;
import com.meishu.sdk.core.ad.AdData;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.Map;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

/** Loads a splash ad; shown, it is a plain view in the container: a tap clicks it, its time runs over after 5 s. */
public class SplashAdLoader {
    private static final long SHOW_MS = 5000;
    private final Context context;
    private final MsAdSlot slot;
    private final SplashAdEventListener listener;
    private final int timeoutMs;

    public SplashAdLoader(Context context, ViewGroup container, MsAdSlot slot, SplashAdEventListener listener, int timeoutMs) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    public void loadAd() {
        AdNet.request(MSAdSdk.NETWORK, slot.getPid(), "splash", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                listener.onAdReady(new Splash(served));
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onAdError(new AdErrorInfo(code, msg, AdErrorInfo.LOAD_ERROR));
            }
        });
    }

    private final class Splash implements ISplashAd {
        private final AdData data;
        private InteractionListener interactionListener;

        Splash(AdNet.Ad ad) {
            data = new AdData(ad);
        }

        @Override
        public AdData getData() {
            return data;
        }

        @Override
        public void setInteractionListener(InteractionListener listener) {
            interactionListener = listener;
        }

        @Override
        public void sendWinNotification(Map<String, Object> params) {
            AdNet.notice(data.ad(), "win", "price", params.get("winPrice"));
        }

        @Override
        public void sendLossNotification(Map<String, Object> params) {
            AdNet.notice(data.ad(), "loss", "reason", params.get("lossReason"));
        }

        @Override
        public void showAd(ViewGroup container) {
            View v = AdScreen.view(container.getContext(), "美数开屏 " + data.ad().posId);
            v.setOnClickListener(x -> {
                AdNet.notice(data.ad(), "click");
                if (interactionListener != null) interactionListener.onAdClicked();
            });
            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdNet.notice(data.ad(), "show");
            listener.onAdExposure();
            v.postDelayed(() -> {
                listener.onAdTimeOver(this);
                listener.onAdClosed();
            }, SHOW_MS);
        }
    }
}
