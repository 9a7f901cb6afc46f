package com.meltezo.base.sdk.ad.api;

import android.os.Bundle;

/**
 * The ad cache: MixAdCacheManager forwards to the cache agent that implements this.
 */
public interface IAdCacheManager {

    void removeInvalidData(CAdVideoData invalidData);

    void installAppByAd(Bundle extras);
}
