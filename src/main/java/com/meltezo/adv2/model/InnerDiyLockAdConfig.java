/*
 * Serializable config that holds an app id plus two lists of ad slot entries, one for reward
 * videos and one for interstitials; @Keep preserves the field names when the code is shrunk.
 */
package com.meltezo.adv2.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class InnerDiyLockAdConfig implements Serializable {
    public String appId;
    public List<LockAreaAd> rewardVideoAds; // 视频激励具体配置
    public List<LockAreaAd> tablePlaqueAds; // 插屏具体配置

    @Keep
    public static class LockAreaAd implements Serializable {
        public int adType;   // 广告类型
        public long adId;    // 广告id
        public int posId;    // 广告位id
        public String videoUrl; // 广告地址
        public Double ecpm;
    }
}
