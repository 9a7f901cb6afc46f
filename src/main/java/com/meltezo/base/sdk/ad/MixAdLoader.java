/*
 * Singleton ad loader that passes insert, rewarded-video and splash ad requests, with their config
 * and callback, to an IAdLoader agent installed by setAdLoaderAgent. Requests made before an agent
 * is set are dropped silently: no callback is invoked, so a caller waiting on one gets no result.
 */
package com.meltezo.base.sdk.ad;

import android.app.Activity;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.IAdLoader;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public class MixAdLoader implements IAdLoader {


    private MixAdLoader() {

    }

    public static class MixAdLoaderHolder{
        private static final MixAdLoader instance  = new MixAdLoader();

        private MixAdLoaderHolder(){

        }

        public static MixAdLoader getInstance(){
            return instance;
        }
    }

    public static MixAdLoader getInstance(){
        return MixAdLoaderHolder.getInstance();
    }

    /**
     * Replaced as a whole by setAdLoaderAgent; it is a plain field with no volatile or locking, so
     * this class does not order a set on one thread against a load on another.
     */
    private IAdLoader adLoaderAgent;

    @Override
    public void loadInsertAd(BaseAdRequestConfig adRequestConfig, AdCallBack<CAdData> callBack) {
        if (adLoaderAgent != null){
            adLoaderAgent.loadInsertAd(adRequestConfig,callBack);
        }
    }

    @Override
    public void loadVideo(BaseAdRequestConfig adRequestConfig, AdCallBack<CAdVideoData> callBack) {
        if (adLoaderAgent != null){
            adLoaderAgent.loadVideo(adRequestConfig,callBack);
        }

    }

    @Override
    public void loadSplash(Activity activity, BaseAdRequestConfig adRequestConfig, AdCallBack<CAdSplashData> callBack) {
        if (adLoaderAgent != null){
            adLoaderAgent.loadSplash(activity,adRequestConfig,callBack);
        }

    }

    public void setAdLoaderAgent(IAdLoader adLoaderAgent) {
        this.adLoaderAgent = adLoaderAgent;
    }
}
