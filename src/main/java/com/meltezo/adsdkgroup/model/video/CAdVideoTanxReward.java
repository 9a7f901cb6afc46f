/*
 * Wraps a Tanx reward express ad as a CAdVideoData. loadAd builds a TanxAdSlot from the config and
 * user extras and asks a Tanx loader for reward videos. The first ad returned becomes adEntity,
 * and this object goes to the AdCallBack; an empty result, an error or a timeout goes to onAdFail
 * instead. The playback listener is attached only in showAd, just before the ad is shown. Its
 * events are recorded with the base class's hit methods and forwarded to rewardVideoAdListener,
 * while hitID and exposureTime, set on show, are read by the later close, click and reward events.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.RewardParam;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdSdkManager;

import constants.AdConstants;

import app.debug.AdLog;

import report.FailureReporter;

import context.AppContextHolder;

public class CAdVideoTanxReward extends CAdVideoBase<ITanxRewardExpressAd> {
    /**
     * Millisecond time of the show event. onAdClose subtracts it to get the watch duration.
     */
    private long exposureTime;
    /**
     * Links the show, click, close and reward hits of one playback.
     */
    private String hitID;
    /**
     * Fixed at construction. It receives the load result through onAdLoad or onAdFail.
     */
    private final AdCallBack<CAdVideoData> adCallBack;

    public CAdVideoTanxReward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallback) {
        // adEntity starts as null and is set from the first loaded ad in onLoaded.
        super(null, config);
        this.adCallBack = adCallback;
    }

    @Override
    public void showAd(Fragment activity) {
        // Does nothing when the fragment has no activity.
        if (activity != null && activity.getActivity() != null) {
            showAd(activity.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // If called before a successful load, this only logs an error and returns, so no listener
        // callback fires.
        if (adEntity == null) {
            AdLog.error("tanx: showAd: adEntity is null");
            return;
        }

        // The listener is set on every call, replacing any earlier one, and it is set before
        // showAd so that the show events reach this object.
        adEntity.setOnRewardAdListener(new ITanxRewardExpressAd.OnRewardAdListener() {
            @Override
            public void onError(TanxError error) {
                // A show error is passed on as a close, with no close hit.
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onAdShow(ITanxRewardVideoAd baseAd) {
                // The default id is the millisecond time followed by the posId: 5000 and "p1" give
                // "5000p1". It stays if getRequestId throws.
                hitID = System.currentTimeMillis() + config.getPosId();
                try {
                    hitID = baseAd.getRequestId();
                } catch (Exception e) {
                    // 取不到requestId时沿用默认的hitID
                }
                CAdVideoTanxReward.this.hitShow("tanx rewardVideo", hitID, true);
                // Start time for the duration measured in onAdClose.
                exposureTime = System.currentTimeMillis();
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onRewardArrived(boolean b, int i, Map<String, Object> map) {
                // Only reward callbacks whose validity flag is true are counted.
                if (!b) {
                    return;
                }
                // The reward hit uses the id set in onAdShow, so it joins the same playback's show
                // hit.
                CAdVideoTanxReward.this.hitReward("reward", hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward(null);
                }
            }

            @Override
            public void onAdClose() {
                // Duration is now minus exposureTime. Shown at 5000 and closed at 35000 gives
                // 30000 ms.
                CAdVideoTanxReward.this.hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onAdClicked(TanxAdView adView, ITanxRewardVideoAd baseAd) {
                // The click is recorded under the current playback's id and forwarded with null
                // data.
                CAdVideoTanxReward.this.hitClick("click", false, hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
            }

            // Player errors are ignored, with no hit and no forwarding, unlike onError above.
            @Override
            public void onVideoError(TanxPlayerError error) {

            }

            // A skip produces no hit and no callback of its own.
            @Override
            public void onSkippedVideo() {

            }

            // The SDK's exposure and click commit confirmations are unused. The show and click
            // hits come from onAdShow and onAdClicked.
            @Override
            public void onExposureCommitSuccess(ITanxRewardVideoAd baseAd) {

            }

            @Override
            public void onClickCommitSuccess(ITanxRewardVideoAd baseAd) {

            }
        });
        adEntity.showAd(activity);
    }


    @Override
    public int getAdType() {
        // Returns the type set on the config, which is 1500 when the config comes from
        // TanxBidService.
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {
        AdLog.info("tanx: loadAd posId=" + config.getPosId() + ",adType=" + config.getAdType());

        // This stays an empty object when there is no UserProperty, so the slot then gets "{}" as
        // media extra. A JSONException stops the remaining puts but keeps the earlier ones. A null
        // value leaves its key out, because JSONObject.put removes the name.
        JSONObject mediaExt = new JSONObject();
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        if (userProperty != null) {
            try {
                mediaExt.put("appId", AdSdkManager.getInstance().getAppId());
                mediaExt.put("userId", userProperty.getUserid());
                mediaExt.put("deviceId", userProperty.getDevice_id());
                mediaExt.put("adId", config.getAdid());
                mediaExt.put("os", "android");
                mediaExt.put("channel", userProperty.getActiveChannel());
                mediaExt.put("ecpm", config.getCoefEcpm());
                mediaExt.put("ip", AdConfigData.getInstance().getConfig().ip);
                mediaExt.put("imei", userProperty.getImei());
                mediaExt.put("oaid", userProperty.getOaid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Both media uid and user id take AdConstants.userId. The reward and video params are
        // fixed flags, the same for every request.
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .pid(config.getPosId())
                .setMediaUid(AdConstants.userId)
                .setUserId(AdConstants.userId)
                .setMediaExtra(mediaExt.toString())
                .setRewardParam(new RewardParam(true, true, true))
                .setVideoParam(new VideoParam(false))
                .build();
        // A new loader is created for each load, using the application context.
        ITanxAdLoader iTanxAdLoader = TanxSdk.getSDKManager().createAdLoader(AppContextHolder.getContext());

        iTanxAdLoader.loadRewardVideoAd(adSlot, new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {
            @Override
            public void onLoaded(List<ITanxRewardExpressAd> list) {
                // A null or empty list is treated as a failure, and no req_success_sdk hit is
                // sent.
                if (list == null || list.isEmpty()) {
                    AdLog.error("tanx: onLoaded: adList is empty");
                    if (adCallBack != null) {
                        adCallBack.onAdFail("onLoaded: adList is empty");
                    }

                    return;
                }

                hit("req_success_sdk", false);
                // Only the first ad is kept; any others in the list are dropped.
                adEntity = list.get(0);

                AdLog.info("tanx:onLoaded, AdType=" + adEntity.getAdType() + ",price:" + adEntity.getBiddingInfo().getAdPrice());
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdVideoTanxReward.this);
                }
            }

            @Override
            public void onError(TanxError tanxError) {
                FailureReporter.report("tanx: [onRewardedVideoAdFailed]@" + iTanxAdLoader + ", posId=" + config.getPosId() + ",adType=" + config.getAdType());

                if (adCallBack != null) {
                    // Uses the same message forms as the Taku path: only the posId for a null
                    // error, otherwise the posId and the error text.
                    adCallBack.onAdFail(tanxError == null ? "onRewardedVideoAdFailed@" + config.getPosId() : "posId=" + config.getPosId() + ",err=" + tanxError);
                }
            }

            @Override
            public void onTimeOut() {
                AdLog.info("tanx: [onTimeOut]");

                if (adCallBack != null) {
                    // A timeout is reported as a failure, with its own marker in the message.
                    adCallBack.onAdFail("onRewardedVideoAdFailed-onTimeOut@" + config.getPosId());
                }

            }

            @Override
            public void onRewardVideoCached(ITanxRewardExpressAd ad) {
                // Caching is only logged. The callback learns of the ad from onLoaded alone.
                AdLog.info("tanx: onRewardVideoCached, AdType=" + ad.getAdType() + ",price:" + ad.getBiddingInfo().getAdPrice());
            }
        });

    }
}
