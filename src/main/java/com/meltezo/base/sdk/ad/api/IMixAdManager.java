/*
 * Contract for the top-level ad manager: initialising the ad SDK, reporting its version and
 * validity, looking up a delegate per ad type, and settings for exposure, retry count and the
 * error-code blacklist.
 */
package com.meltezo.base.sdk.ad.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltezo.base.sdk.ad.delegate.IAdDelegate;

import java.util.List;

public interface IMixAdManager {


    void initAdSdk();



    @NonNull String getSdkVersion();
    
    @Nullable IAdDelegate getDelegate(int adType);


    void cosFailData(String localEncoded,String type);

    boolean  isCanExposure();

    /**
     *
     * 错误码忽略
     */
    void setAdActionBlackList(List<String> blackList);

    int retryCount();

    @NonNull  Boolean adSdkIsValid();
}
