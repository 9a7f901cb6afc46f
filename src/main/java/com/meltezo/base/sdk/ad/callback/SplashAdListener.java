package com.meltezo.base.sdk.ad.callback;

/**
 * Events of a shown splash ad.
 */
public interface SplashAdListener {

    void onAdShow();

    void onAdClicked();

    void onAdTimeOver();

    void onAdSkip();

    void onError(String msg);
}
