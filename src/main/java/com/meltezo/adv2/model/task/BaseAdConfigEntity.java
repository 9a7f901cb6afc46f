package com.meltezo.adv2.model.task;

import com.meltezo.base.sdk.ad.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings the ad config (AdConfig) and the global parameters (GlobalParamsBean.ParamAdSdkConfig)
 * share; the defaults hold until a config sets them. As a BaseEntity its toString is its JSON.
 */
public class BaseAdConfigEntity extends BaseEntity {
    /** Networks whose cached rewarded videos are dropped ("csj", "gdt", "ks", "baidu"). */
    public List<String> adInvalidRewardPlatforms;
    /** Exposure thresholds of the skip rule, by channel (AdSkipManager.init). */
    public Map<String, Integer> adFreshnessLimitExposureConfig;
    /** Threads of the waterfall cache pool. */
    public int initNum = 3;
    /** CSJ exposures to skip after an invalid CSJ reward. */
    public int sCsjExposureCount;
    public int adCacheMaxSize = 100;
    /** From this many cached ads on, a new ad must reach adCacheLimitPercent. */
    public int adCacheLimitMinSize = 100;
    public double adCacheFilterPercent = 50;
    public double adCacheAllocatePercent = 50;
    public double adCacheLimitPercent = 50;
    /** Networks whose downloaded apps get an uninstall reminder ("csj", "gdt", "bd"). */
    public List<String> uninstallRemindPlatformList = new ArrayList<>();
}
