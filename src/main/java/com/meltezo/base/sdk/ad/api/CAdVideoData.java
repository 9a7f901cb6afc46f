/*
 * Wrapper around one platform's rewarded-video ad: it can be loaded, checked for validity and
 * shown from an Activity or a Fragment, and it reports playback and reward events to a
 * RewardVideoAdListener. It also carries a bidding flag, an optional AdSession and cache
 * bookkeeping.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import session.AdSession;

public interface CAdVideoData<T> {


     T getAdEntity();

     @AdType int getAdType();

     /**
      * 广告实体是否有效
      */
     boolean isAdEntityValid();

     /**
      * 获取标题
      */
     String getTitle();


     void   showAd(Activity activity);

     void   showAd(Fragment fragment);

     void   loadAd();


     int getSubAdType();


     /**
      * @return 标识参数
      */
     Integer getBiddingFlag();

     void setBiddingFlag(Integer biddingFlag);


     void setRewardAdListener(RewardVideoAdListener rewardAdListener);


     BaseAdRequestConfig getConfig();


     @Nullable
     AdSession getAdSession();


     void setAdSession(@Nullable AdSession adSession);

     void setCache(boolean cache);

     boolean isCache();


     void setLoadTime(long time);

     /**
      * 创建时间
      */
     long getCreateTime();

     /**
      * 样式
      */
     int getRenderType();
}
