package com.velvidex.base.business.info;

import org.json.JSONObject;

/**
 * What the shell asks of the app about itself; the app injects it (MApp.injectAppInfo). The
 * members are the ones AppInfoImpl overrides.
 */
public interface IAppInfo {
    String product();

    String group();

    String channel();

    boolean containA();

    String os();

    String publicKeyG1();

    String jsKeyG10();

    String appName();

    String appId();

    String wxAppId();

    String buglyId();

    String getOppoKey();

    String getOppoSecret();

    String applicationId();

    boolean isDebug();

    String appVersion();

    int appVersionCode();

    String companyName();

    String deviceId();

    String androidId();

    String oaid();

    boolean isLock();

    boolean isLockOne();

    boolean isLockTwo();

    boolean isLogin();

    String keFuId();

    JSONObject getAppShellConfig();

    JSONObject getJsPrams();

    String adSdkVersion();

    String marketChannelUi();

    String flavor();

    String gameType();

    boolean showGuestLoginButton();

    String pkgId();

    boolean showPrivacyConfirm();
}
