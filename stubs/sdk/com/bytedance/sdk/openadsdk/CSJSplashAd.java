/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class CSJSplashAd extends CsjAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final View view;
    private SplashAdListener listener;

    CSJSplashAd(Context context, AdNet.Ad ad) {
        super(ad);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View content = AdScreen.view(context, "穿山甲开屏 " + ad.posId);
        Button skip = new Button(context);
        skip.setText("跳过");
        // The skip button is the only way this stub closes the splash ad, always with closeType 1;
        // the real CSJ splash ad also closes by itself when its countdown ends.
        skip.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClose(this, 1);
        });
        root.addView(content);
        root.addView(skip);
        view = root;
        content.setOnClickListener(v -> {
            AdNet.notice(ad, "click");
            if (listener != null) listener.onSplashAdClick(this);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdNet.notice(ad, "show");
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
