package com.meltezo.base.sdk.ad.callback;

import android.view.View;

/**
 * Interaction events of a shown interstitial, feed or banner ad.
 */
public interface AdEventListener {

    void onAdClick(View view);

    void onAdShow();

    void onAdClose();

    void onAdSkip();

    void onRenderFail();

    void timeOver();
}
