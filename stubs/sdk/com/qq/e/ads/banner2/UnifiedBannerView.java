/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, com.qq.e, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private AdNet.Ad ad;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdNet.request(GDTAdSdk.NETWORK, posId, "banner", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                View content = AdScreen.view(getContext(), "优量汇横幅 " + posId);
                content.setOnClickListener(v -> {
                    AdNet.notice(ad, "click");
                    listener.onADClicked();
                });
                addView(content);
                listener.onADReceive();
                if (isAttachedToWindow()) exposed();
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onNoAD(new AdError(code, msg));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) exposed();
    }

    private void exposed() {
        AdNet.notice(ad, "show");
        listener.onADExposure();
    }

    public void destroy() {
        removeAllViews();
    }
}
