/*
 * Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class KsSplashScreenAd extends KsAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    KsSplashScreenAd(AdNet.Ad ad) {
        super(ad);
    }

    /** The splash view: a click opens the ad, "跳过" skips it; shown once attached. */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        LinearLayout root = new LinearLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                AdNet.notice(ad, "show");
                listener.onAdShowStart();
            }
        };
        root.setOrientation(LinearLayout.VERTICAL);
        View content = AdScreen.view(context, "快手开屏 " + ad.posId);
        content.setOnClickListener(v -> {
            AdNet.notice(ad, "click");
            listener.onAdClicked();
        });
        Button skip = new Button(context);
        skip.setText("跳过");
        skip.setOnClickListener(v -> listener.onSkippedAd());
        root.addView(content);
        root.addView(skip);
        return root;
    }
}
