/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, com.qq.e, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class NativeExpressADView extends FrameLayout {
    final AdNet.Ad ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, AdNet.Ad ad, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        this.listener = listener;
        View content = AdScreen.view(context, "优量汇模板广告 " + ad.posId);
        content.setOnClickListener(v -> {
            AdNet.notice(ad, "click");
            listener.onADClicked(this);
        });
        addView(content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdNet.notice(ad, "show");
        listener.onADExposure(this);
    }

    public void render() {
        post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }
}
