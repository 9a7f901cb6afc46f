package com.velvidex.base.business.info;

/**
 * The app's ad ids and ad positions, injected by the app (MApp.injectAdInfo). The members are the
 * ones AdInfoImpl overrides.
 */
public interface IAdInfo {
    String ttAppId();

    String gdtAppId();

    String ksAppId();

    boolean initKsAdSdk();

    int adPosSplash();

    int adPosRewardVideo();

    int adPosInsertScreen();

    int adPosFullscreen();

    int adPosStaticImage();

    int adPosBanner();

    int adPosFixedPosition();

    void showSplashHotActivityAd(long appInBackgroundDuration);
}
