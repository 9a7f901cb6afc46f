/*
 * Wrapper around one ad platform's splash ad: it exposes the raw entity, its type and its request
 * config, renders into a given container and reports events through SplashAdListener.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public interface CAdSplashData<T> {

     T getAdEntity();

     @AdType int getAdType();
     /**
      * 获取该广告的            BaseAdRequestConfig
      */
     BaseAdRequestConfig getConfig();

     /**
      * 渲染广告
      */
     void renderSplash(Activity activity, ViewGroup viewGroup);


     /**
      * 设置广告事件监听器
      */
     void setSplashAdListener(SplashAdListener splashAdListener);

     /**
      * Marks whether this splash ad is held in a cache pool, as in CAdData.
      */
     void setCache(boolean cache);

     boolean isCache();

     void setLoadTime(long time);

     /**
      * 创建时间
      */
     long getCreateTime();
}
