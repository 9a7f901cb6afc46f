/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, com.qq.e, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private AdNet.Ad ad;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdNet.request(GDTAdSdk.NETWORK, posId, "splash", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onNoAD(new AdError(code, msg));
            }
        });
    }

    /** Shows the splash in the container: a click, or "跳过" (skip), dismisses it. */
    public void showAd(ViewGroup container) {
        if (ad == null) return;
        LinearLayout root = new LinearLayout(container.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View content = AdScreen.view(container.getContext(), "优量汇开屏 " + posId);
        content.setOnClickListener(v -> {
            AdNet.notice(ad, "click");
            listener.onADClicked();
        });
        Button skip = new Button(container.getContext());
        skip.setText("跳过");
        skip.setOnClickListener(v -> listener.onADDismissed());
        root.addView(content);
        root.addView(skip);
        container.removeAllViews();
        container.addView(root);
        AdNet.notice(ad, "show");
        listener.onADPresent();
        listener.onADExposure();
    }
}
