/*
 * Wraps a reward video ad from the Tanx SDK behind the CAdVideoBase contract. loadAd builds a
 * request slot, keeps the first ad returned in adEntity, and reports success or failure through
 * adCallBackBase. showAd must follow a successful load, because it attaches the playback listener
 * to adEntity and then plays it. hitID, the ad's request id, is written on load and again on show,
 * and it tags the entity handed out on reward. Show, click, close, error, completion and reward
 * events are relayed to rewardVideoAdListener.
 */
package com.meltezo.adv2.model.video;

import app.AdSdkManager;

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
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.debug.AdLog;

import constants.AdConstants;

import report.FailureReporter;

import context.AppContextHolder;

/**
 * Tanx 激励视频广告 对象
 *
 */
public class CAdVideoTanxReward extends CAdVideoBase<ITanxRewardExpressAd> {

    /**
     * Request id of the current ad, set in onLoaded and again in onAdShow; it tags the
     * AdInfoEntity passed to onReward.
     */
    private String hitID;

    @Override
    public void showAd(Fragment fragment) {
        // Delegates to the Activity overload; a null fragment, or one not attached to an activity,
        // shows nothing.
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // adEntity stays null until onLoaded receives a non-empty list, so calling this before a
        // successful load only logs a warning.
        if (adEntity == null) {
            AdLog.warn("tanx: showAd: adEntity is null");
            return;
        }

        // The listener is attached before showAd so that events raised once playback starts reach
        // rewardVideoAdListener.
        adEntity.setOnRewardAdListener(new ITanxRewardExpressAd.OnRewardAdListener() {
            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxRewardVideoAd iTanxRewardVideoAd) {
                // The click is forwarded without any ad details.
                rewardVideoAdListener.onAdClick(null);
            }

            @Override
            public void onAdShow(ITanxRewardVideoAd iTanxRewardVideoAd) {
                // Refreshes hitID from the ad actually displayed, so the later reward carries that
                // ad's request id.
                hitID = iTanxRewardVideoAd.getRequestId();
                rewardVideoAdListener.onAdShowV2("tanx RewardVideo", iTanxRewardVideoAd.getRequestId(), true);
            }

            @Override
            public void onExposureCommitSuccess(ITanxRewardVideoAd iTanxRewardVideoAd) {
            }

            @Override
            public void onClickCommitSuccess(ITanxRewardVideoAd iTanxRewardVideoAd) {
            }

            @Override
            public void onAdClose() {
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onError(TanxError tanxError) {
                // A show error is reported as a close, so callers get the same end-of-ad signal as
                // when the user dismisses the ad.
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onVideoError(TanxPlayerError tanxPlayerError) {

            }

            @Override
            public void onSkippedVideo() {

            }

            // Forwards the reward tagged with the stored hitID, only when success is true. The
            // success flag, type and map are not passed on.
            @Override
            public void onRewardArrived(boolean success, int type, Map<String, Object> map) {
                if (!success) {
                    return;
                }
                rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
            }
        });
        adEntity.showAd(activity);
    }

    public CAdVideoTanxReward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        // Passes null as the first base argument; adEntity is only filled in later by onLoaded.
        super(null, config, adCallBack);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        // Render type is fixed at 1 for this ad and is not read from config.
        return 1;
    }

    @Override
    public void loadAd() {
        AdLog.info("tanx: loadAd posId=" + config.getPosId() + ",adType=" + config.getAdType());

        // Sent as the slot's media extra. Without a UserProperty it stays the empty object {}; if
        // a put throws, fields added before it are kept and the rest are skipped.
        JSONObject adJson = new JSONObject();
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();

        if(userProperty!=null){
            try {
                adJson.put("appId", AdSdkManager.getInstance().getAppId());
                adJson.put("userId",  userProperty.getUserid());
                adJson.put("deviceId",  userProperty.getDevice_id());
                adJson.put("adId", config.getAdid());
                adJson.put("os", "android");
                adJson.put("channel", userProperty.getActiveChannel());
                adJson.put("ecpm", config.getCoefEcpm());
                // The ip value comes from the shared remote config, not from UserProperty.
                adJson.put("ip", AdConfigData.getInstance().getConfig().ip);
                adJson.put("imei", userProperty.getImei());
                adJson.put("oaid", userProperty.getOaid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Both media uid and user id use AdConstants.userId, while the JSON built above travels as
        // the media extra string.
        TanxAdSlot adSlot = new TanxAdSlot.Builder().pid(config.getPosId()).setMediaUid(AdConstants.userId).setUserId(AdConstants.userId).setMediaExtra(adJson.toString())
                .setRewardParam(new RewardParam(true, true, true))
                .setVideoParam(new VideoParam(false)).build();

        //调用广告SDK提供的loader，拉取广告素材
        final ITanxAdLoader iTanxAdLoader = TanxSdk.getSDKManager().createAdLoader(AppContextHolder.getContext());

        // Results arrive asynchronously, and each outcome checks adCallBackBase for null before
        // reporting.
        iTanxAdLoader.loadRewardVideoAd(adSlot, new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {
            @Override
            public void onTimeOut() {
                //拉取广告超时.
                AdLog.info("tanx: [onTimeOut]");
                if (adCallBackBase != null) {
                    adCallBackBase.onAdFail("onRewardedVideoAdFailed-onTimeOut@" + config.getPosId());
                }
            }

            @Override
            public void onError(TanxError tanxError) {
                //拉取广告错误
                FailureReporter.report("tanx: [onRewardedVideoAdFailed]@" + iTanxAdLoader + ", posId=" + config.getPosId() + ",adType=" + config.getAdType());
                if (adCallBackBase != null) {
                    // With a null error the text carries only the position id, e.g. posId 1001
                    // gives onRewardedVideoAdFailed-onError@1001; otherwise the error's string
                    // form is appended.
                    adCallBackBase.onAdFail(tanxError == null ? "onRewardedVideoAdFailed-onError@" + config.getPosId() : "posId=" + config.getPosId() + ",err=" + tanxError);
                }
            }

            @Override
            public void onLoaded(List<ITanxRewardExpressAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad of the list is kept; any further ads are ignored.
                    adEntity = list.get(0);
                    hitID = adEntity.getRequestId();
                    AdLog.info("tanx:onLoaded, AdType=" + adEntity.getAdType() + ",price:" + adEntity.getBiddingInfo().getAdPrice());
                    if (adCallBackBase != null) {
                        adCallBackBase.onAdLoad(CAdVideoTanxReward.this);
                    }
                } else {
                    // A null or empty list is reported as a failure, so a delivered result always
                    // ends in onAdLoad or onAdFail.
                    AdLog.warn("tanx: onLoaded: adList is empty");
                    if (adCallBackBase != null) {
                        adCallBackBase.onAdFail("onLoaded: adList is empty");
                    }
                }
            }

            @Override
            public void onRewardVideoCached(ITanxRewardExpressAd ad) {
                // Caching is only logged; it neither changes adEntity nor notifies the callback.
                AdLog.info("tanx: onRewardVideoCached, AdType=" + ad.getAdType() + ",price:" + ad.getBiddingInfo().getAdPrice());
            }
        });
    }

}
