/*
 * Wraps one Taku ATRewardVideoAd as a CAdVideoData. loadAd creates the ad for the configured
 * placement, attaches user extras and a listener, and starts the load. On success the listener
 * stores the ad in adEntity and passes this object to the AdCallBack; on failure it passes an
 * error message. Later playback events on the same listener are recorded with the base class's hit
 * methods and forwarded to rewardVideoAdListener. hitID and exposureTime are set when play starts
 * and are read by the later close, click and reward events.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.HashMap;
import java.util.Map;

import app.ads.AdSdkManager;

import constants.AdConstants;

import report.FailureReporter;

import context.AppContextHolder;

public class CAdVideoTakuReward extends CAdVideoBase<ATRewardVideoAd> {

    /**
     * Millisecond time at which play started. onRewardedVideoAdClosed subtracts it to get the
     * watch duration.
     */
    private long exposureTime;
    /**
     * Links the show, click, close and reward hits of one playback. It is set at play start.
     */
    private String hitID;
    /**
     * Receives the load result: onAdLoad with this object, or onAdFail with a message.
     */
    private AdCallBack<CAdVideoData> adCallBack;
    @Override
    public void showAd(Fragment activity) {
        // A fragment that is not attached to an activity is ignored, so nothing is shown.
        if(activity != null && activity.getActivity() != null){
            showAd(activity.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Needs adEntity from a completed load, because adEntity is null before that.
        adEntity.show(activity);
    }

    public CAdVideoTakuReward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        // No entity is passed up; adEntity is set only in onRewardedVideoAdLoaded.
        super(null, config);
        this.adCallBack = adCallBack;
    }

    @Override
    public int getAdType() {
        // Returns the type set on the config, which is 1400 when the config comes from
        // TakuBidService.
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public boolean isAdEntityValid() {
        // Valid only when a loaded ad exists and the SDK also reports it as ready.
        return adEntity !=null && adEntity.isAdReady();
    }

    @Override
    public void loadAd() {
        ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(AppContextHolder.getContext(), config.getPosId());
        Map<String,Object> map = new HashMap<>();
        UserProperty userProperty= AdSdkManager.getInstance().getUserProperty();
        // User extras are added only when a UserProperty exists; user_id below is always added. If
        // a getter throws, the entries already put stay in the map and the rest are skipped.
        if(userProperty != null){
            try {
                map.put("appId", AdSdkManager.getInstance().getAppId());
                map.put("userId", userProperty.getUserid());
                map.put("deviceId", userProperty.getDevice_id());
                map.put("adId", config.getAdid());
                map.put("os", "android");
                map.put("channel", userProperty.getActiveChannel());
                map.put("ecpm", config.getCoefEcpm());
                map.put("ip",AdConfigData.getInstance().getConfig().ip);
                map.put("imei",userProperty.getImei());
                map.put("oaid",userProperty.getOaid());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        map.put("user_id", AdConstants.userId);
        mRewardVideoAd.setLocalExtra(map);
        // The listener is attached before load() is called, so the load outcome reaches it.
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                hit("req_success_sdk", false);
                FailureReporter.report("[onRewardedVideoAdLoaded]@" + mRewardVideoAd + ", posId=" + config.getPosId() + ",adType=" + config.getAdType());
                // adEntity is assigned before onAdLoad, so the callback can already show the ad or
                // check isAdEntityValid.
                adEntity = mRewardVideoAd;
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdVideoTakuReward.this);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                FailureReporter.report("[onRewardedVideoAdFailed]@"+mRewardVideoAd+", posId="+config.getPosId()+",adType="+config.getAdType());

                if (adCallBack != null) {
                  // A null error gives a message with only the posId. Otherwise the error text
                  // follows the posId, as in "posId=p1,err=...".
                  adCallBack.onAdFail(adError == null ? "onRewardedVideoAdFailed@" + config.getPosId() : "posId=" + config.getPosId() + ",err=" + adError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo info) {
                // The default id is the millisecond time followed by the posId: 5000 and "p1" give
                // "5000p1". It is kept if reading the request id throws.
                hitID= System.currentTimeMillis() + config.getPosId();
                try{
                    hitID = info.getRequestId();
                }catch (Exception e){
                    // 取不到requestId时沿用默认的hitID
                }
                CAdVideoTakuReward.this.hitShow("taku rewardVideo", hitID, true);
                // Set after the show hit; this marks the start of the close duration.
                exposureTime = System.currentTimeMillis();
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo info) {
                FailureReporter.report("[onRewardedVideoAdPlayFailed]@"+mRewardVideoAd+", posId="+config.getPosId()+",err="+adError);
                if(rewardVideoAdListener != null){
                    // A playback failure is passed on as a close, but no close hit is sent.
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo info) {
                // Watch time is now minus exposureTime. A play start at 5000 and a close at 35000
                // give 30000 ms.
                CAdVideoTakuReward.this.hitVideoClose("close",false,System.currentTimeMillis()-exposureTime,hitID);
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo info) {

                    CAdVideoTakuReward.this.hitClick("click",false,hitID);

                if (rewardVideoAdListener != null) {
                    // The click is forwarded with null data.
                    rewardVideoAdListener.onAdClick(null);
                }
            }

            @Override
            public void onReward(ATAdInfo info) {
                CAdVideoTakuReward.this.hitReward("reward",hitID);
                if(rewardVideoAdListener != null){
                    // The reward is forwarded with null data, after the reward hit.
                    rewardVideoAdListener.onReward(null);
                }
            }
        });
        // Starts the request. Its outcome reaches adCallBack only through the listener above.
        mRewardVideoAd.load();
    }
}
