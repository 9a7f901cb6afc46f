/*
 * Serializable lock-screen ad configuration: an app ID plus reward-video and table-plaque lists of
 * ad entries, each giving position, ad ID, ad type, eCPM and video URL.
 */
package com.meltezo.adsdkgroup.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 锁屏广告配置
 */
@Keep
public class InnerDiyLockAdConfig implements Serializable {

    public String appId;

    public List<LockAreaAd> rewardVideoAds;
    public List<LockAreaAd> tablePlaqueAds;

    @Keep
    public static class LockAreaAd implements Serializable {
        public int posId;
        public long adId;
        public int adType;

        /**
         * This is a boxed Double, so an entry may carry no eCPM (null).
         */
        public Double ecpm;

        public String videoUrl;
    }

}
