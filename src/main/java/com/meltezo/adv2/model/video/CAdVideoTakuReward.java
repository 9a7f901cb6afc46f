/*
 * Wraps an anythink ATRewardVideoAd as a CAdVideoBase. loadAd creates an ad for the position ID,
 * attaches user and ecpm values as local extras, and sets a listener before calling load. That
 * listener stores the ad in adEntity only on success and reports load or failure to
 * adCallBackBase. Later playback events go to rewardVideoAdListener, using the request ID as hit
 * ID. showAd only calls show on adEntity, so it relies on a prior successful load.
 */
package com.meltezo.adv2.model.video;

import app.AdSdkManager;
import constants.AdConstants;
import context.AppContextHolder;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import java.util.HashMap;
import java.util.Map;

public class CAdVideoTakuReward extends CAdVideoBase<ATRewardVideoAd> {

    @Override
    public void showAd(Fragment f) {
        if (f != null && f.getActivity() != null) {
            showAd(f.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        adEntity.show(activity);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    public CAdVideoTakuReward(BaseAdRequestConfig pAdReqConfig, AdCallBack<CAdVideoData> adCallBack) {
        super(null, pAdReqConfig, adCallBack);
    }

    @Override
    public boolean isAdEntityValid() {
        // Besides a finished load, this requires the SDK to report the ad ready, so an ad that has
        // gone stale counts as invalid.
        return adEntity != null && adEntity.isAdReady();
    }

    @Override
    public void loadAd() {
        // Each load builds a new ad object, and adEntity is replaced only in the load-success
        // callback.
        final ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(AppContextHolder.getContext(), config.getPosId());
        Map<String, Object> localExtra = new HashMap<>();
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        if (userProperty != null) {
            try {
                localExtra.put("appId", AdSdkManager.getInstance().getAppId());
                localExtra.put("userId", userProperty.getUserid());
                localExtra.put("deviceId", userProperty.getDevice_id());
                localExtra.put("adId", config.getAdid());
                localExtra.put("os", "android");
                localExtra.put("channel", userProperty.getActiveChannel());
                localExtra.put("ecpm", config.getCoefEcpm());
                localExtra.put("ip", AdConfigData.getInstance().getConfig().ip);
                localExtra.put("imei", userProperty.getImei());
                localExtra.put("oaid", userProperty.getOaid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // user_id is added even when the user property is missing, so the extras are never empty.
        localExtra.put("user_id", AdConstants.userId);
        mRewardVideoAd.setLocalExtra(localExtra);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                adEntity = mRewardVideoAd;
                adCallBackBase.onAdLoad(CAdVideoTakuReward.this);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // For example, position "p1" with a null error gives "onRewardedVideoAdFailed@p1".
                String errDetail;
                if (adError == null) {
                    errDetail = "onRewardedVideoAdFailed@" + config.getPosId();
                } else {
                    errDetail = "posId=" + config.getPosId() + ",err=" + adError;
                }
                adCallBackBase.onAdFail(errDetail);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Uses a fixed show reason and the ad's request ID as the hit ID.
                rewardVideoAdListener.onAdShowV2("taku RewardVideo", atAdInfo.getRequestId(), true);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                // A playback failure is reported as a close, so the caller ends the same way as on
                // a normal close.
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                // No AdInfoEntity is passed on click, unlike the reward callback below.
                rewardVideoAdListener.onAdClick(null);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // The reward is keyed by request ID and is never flagged as invalid.
                rewardVideoAdListener.onReward(new AdInfoEntity(atAdInfo.getRequestId()));
            }
        });
        mRewardVideoAd.load();
    }
}
