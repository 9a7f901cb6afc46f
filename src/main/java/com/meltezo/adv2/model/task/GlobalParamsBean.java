/*
 * Carries the server's global ad parameters and copies them onto the shared ad config.
 * `syncToAdConfig` reads `adSdkConfig` and writes each accepted field directly on the object
 * returned by `AdConfigData.getInstance().getConfig()`. Each field is checked first: counts must
 * be positive, percentages must lie in 0..100, and lists must be non-null, otherwise the current
 * value stays. The freshness-exposure config is compared as JSON text, and `AdSkipManager` is
 * re-initialised only when it actually changed. `@Keep` keeps the class and field names intact
 * under code shrinking.
 */
package com.meltezo.adv2.model.task;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.meltezo.adv2.config.AdConfigData;

import app.ad.AdSkipManager;

import json.GsonHolder;

import java.util.List;

@Keep
public class GlobalParamsBean {

    @Nullable
    public ParamAdSdkConfig adSdkConfig;
    @Nullable
    public ParamControlCommands adSdkControlCommands;

    /**
     * 同步接口
     */
    public void syncToAdConfig() {
        // Nothing is synced when the payload has no SDK config; adSdkControlCommands is not read
        // here.
        if (adSdkConfig == null) {
            return;
        }

        BaseAdConfigEntity config = AdConfigData.getInstance().getConfig();
        // Lists are replaced whole when present; a null leaves the old list, while an empty list
        // clears it.
        if (adSdkConfig.adInvalidRewardPlatforms != null) {
            config.adInvalidRewardPlatforms = adSdkConfig.adInvalidRewardPlatforms;
        }
        if (adSdkConfig.adFreshnessLimitExposureConfig != null) {
            // An unchanged freshness config is not set up again; the fields below still sync.
            if (config.adFreshnessLimitExposureConfig == null
                    || !TextUtils.equals(GsonHolder.mapToJson(config.adFreshnessLimitExposureConfig), GsonHolder.mapToJson(adSdkConfig.adFreshnessLimitExposureConfig))) {
                config.adFreshnessLimitExposureConfig = adSdkConfig.adFreshnessLimitExposureConfig;
                // AdSkipManager is re-initialised with the new config right after it is stored, so
                // both hold the same object.
                AdSkipManager.getInstance().init(config.adFreshnessLimitExposureConfig);
            }
        }

        // Values of 0 or below are ignored, so a zero never overwrites the current count.
        if (adSdkConfig.initNum > 0
                && adSdkConfig.initNum != config.initNum) {
            config.initNum = adSdkConfig.initNum;
        }

        // Unlike initNum, 0 is accepted here; only a negative value leaves the current count.
        if (adSdkConfig.sCsjExposureCount >= 0
                && adSdkConfig.sCsjExposureCount != config.sCsjExposureCount) {
            config.sCsjExposureCount = adSdkConfig.sCsjExposureCount;
        }
        if (adSdkConfig.adCacheMaxSize > 0
                && adSdkConfig.adCacheMaxSize != config.adCacheMaxSize) {
            config.adCacheMaxSize = adSdkConfig.adCacheMaxSize;
        }
        // Percentages outside 0..100 are skipped: 101 or -1 keep the current value, while 0 and
        // 100 are applied.
        if (adSdkConfig.adCacheFilterPercent >= 0
                && adSdkConfig.adCacheFilterPercent <= 100
                && adSdkConfig.adCacheFilterPercent != config.adCacheFilterPercent) {
            config.adCacheFilterPercent = adSdkConfig.adCacheFilterPercent;
        }

        if (adSdkConfig.adCacheAllocatePercent >= 0
                && adSdkConfig.adCacheAllocatePercent <= 100
                && adSdkConfig.adCacheAllocatePercent != config.adCacheAllocatePercent) {
            config.adCacheAllocatePercent = adSdkConfig.adCacheAllocatePercent;
        }

        if (adSdkConfig.adCacheLimitMinSize > 0
                && adSdkConfig.adCacheLimitMinSize != config.adCacheLimitMinSize) {
            config.adCacheLimitMinSize = adSdkConfig.adCacheLimitMinSize;
        }
        if (adSdkConfig.adCacheLimitPercent >= 0
                && adSdkConfig.adCacheLimitPercent <= 100
                && adSdkConfig.adCacheLimitPercent != config.adCacheLimitPercent) {
            config.adCacheLimitPercent = adSdkConfig.adCacheLimitPercent;
        }
        //卸载提醒
        if (adSdkConfig.uninstallRemindPlatformList != null){
            // InstallModeUtils checks this list for platform codes such as "csj", "gdt" and "bd".
            config.uninstallRemindPlatformList = adSdkConfig.uninstallRemindPlatformList;
        }
    }

    @Keep
    public static class ParamAdSdkConfig extends BaseAdConfigEntity {

        public List<Integer> strategyIds;


    }

    @Keep
    public static class ParamControlCommands {

        public boolean needRefreshAdConfig;

    }
}
