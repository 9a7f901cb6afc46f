/*
 * Process-wide cache-manager facade that passes the removal of an invalid video ad, and app
 * installs started by an ad, to an agent set at runtime. Until setAgent is called, or after it is
 * given null, both calls do nothing.
 */
package com.meltezo.base.sdk.ad;

import android.os.Bundle;

import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.IAdCacheManager;

public class MixAdCacheManager implements IAdCacheManager{



    private MixAdCacheManager(){

    }

    public static class InnerHolder{

        /**
         * Created when InnerHolder is first loaded, which the JVM does lazily and thread-safely on
         * the first getInstance call.
         */
        private static final MixAdCacheManager instance = new MixAdCacheManager();

        private InnerHolder(){

        }

        public static MixAdCacheManager getInstance(){
            return instance;
        }
    }

    public static MixAdCacheManager getInstance(){
        return InnerHolder.getInstance();
    }



    private IAdCacheManager  adCacheManagerAgent;

    @Override
    public void removeInvalidData(final CAdVideoData invalidData) {
        if (adCacheManagerAgent != null){
            adCacheManagerAgent.removeInvalidData(invalidData);
        }
    }

    @Override
    public void installAppByAd(Bundle extras) {
        if (adCacheManagerAgent != null){
            adCacheManagerAgent.installAppByAd(extras);
        }
    }

    public void setAgent(IAdCacheManager agent){
        this.adCacheManagerAgent = agent;

    }
}
