package com.velvidex.base.business.info;

import android.app.Activity;

import java.util.List;

/**
 * What the shell asks the app to do, injected by the app (MApp.injectAppFunc). The members are the
 * ones AppFuncImpl overrides.
 */
public interface IAppFunc {
    void initAdSdk();

    void initClipAppData();

    void openAPage(Activity activity);

    void openGamePage(Activity activity);

    void openLoginActivity(Activity activity);

    void setAdActionBlackList(List<String> list);
}
