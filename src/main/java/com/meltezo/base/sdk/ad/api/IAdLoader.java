package com.meltezo.base.sdk.ad.api;

import android.app.Activity;

import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * Loads an ad for a request: MixAdLoader forwards to the loader agent that implements this.
 */
public interface IAdLoader {

    void loadInsertAd(BaseAdRequestConfig adRequestConfig, AdCallBack<CAdData> callBack);

    void loadVideo(BaseAdRequestConfig adRequestConfig, AdCallBack<CAdVideoData> callBack);

    void loadSplash(Activity activity, BaseAdRequestConfig adRequestConfig, AdCallBack<CAdSplashData> callBack);
}
