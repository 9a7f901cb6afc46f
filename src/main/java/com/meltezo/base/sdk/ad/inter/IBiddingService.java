/*
 * Loads rewarded videos and runs client bidding for them, routed by network. Load results return
 * through AdCallBack; setRealPrice works on an ad that has already loaded.
 */
package com.meltezo.base.sdk.ad.inter;

import android.app.Activity;

import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

/**
 * Rewarded-video loads and client bidding, routed by ad type to each network.
 */
public interface IBiddingService {

    void loadRewardVideo(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> callBack);

    void sendVideoReward(boolean isFull, Integer bidAdType, BidConfigObj bidConfig, long ecpm, Activity activity, AdCallBack<CAdVideoData> videoLoader);

    void setRealPrice(CAdVideoData adVideoData);
}
