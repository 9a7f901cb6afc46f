/*
 * Bridges the Meishu SDK rewarded video ad into the ad engine's rewarded video flow. The
 * constructor starts SDK setup, and loadAd starts a RewardVideoLoader with this instance as the
 * listener. The SDK then answers through onAdReady or onAdError, which pass the result to the
 * stored load request. onAdsLoaded keeps the first ad, registers this instance for its playback
 * and click events, and builds the adapter that show and the notify calls rely on. The shared
 * state is loadCallback, rewardVideoAd and the inherited adAdapter, so loadAd must run before the
 * SDK callbacks and onAdsLoaded must run before show can do anything.
 */
package com.elravo.adn.meishu;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.reward.RewardAdEventListener;
import com.meishu.sdk.core.ad.reward.RewardAdMediaListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.elravo.api.AdError;
import com.elravo.baseutil.NumberUtil;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.AdnLoader;
import com.elravo.sdk.business.adn.BaseRewardedVideoAdn;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.iso.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MeishuRewardedVideoAdn extends BaseRewardedVideoAdn<RewardVideoAd> implements RewardAdEventListener, RewardAdMediaListener, InteractionListener {

    private static final String TAG = "MeishuRewardedVideoAdn";
    /**
     * Stays null until loadAd runs, so SDK load callbacks that arrive before then are dropped; a
     * later loadAd call replaces it.
     */
    private @Nullable AdnLoader.LoadRequest<RewardVideoAd> loadCallback;
    /**
     * Set in onAdsLoaded and cleared in destroy; show and the win/loss notifications do nothing
     * while it is null.
     */
    private @Nullable RewardVideoAd rewardVideoAd;

    @Override
    public void onAdReady(RewardVideoAd ad) {
        if (loadCallback != null) {
            List<RewardVideoAd> list = new ArrayList<>();
            list.add(ad);
            loadCallback.listener.onAdLoaded(list);
        }
    }

    public MeishuRewardedVideoAdn(AdnConfig requestInfo, AdTask runtimeInfo) {
        super(requestInfo, runtimeInfo);
        // Location use needs both SdkConfig.useLocation(), called by reflection, and the remote
        // key use_ad_sdk_location equal to 1. The remote config is read only when the first check
        // is true, and a missing key counts as 1.
        boolean useLocation = (Boolean) ReflectUtil.invokeMethod(adTask.getAdContext().getSdkConfig(), new Object[0],
                "com.elravo.api.SdkConfig", "useLocation", "()Z")
                && adTask.getAdContext().getRemoteConfig().getInt("use_ad_sdk_location", 1) == 1;
        // Runs in the constructor so SDK setup comes before any loader is built in loadAd.
        MeishuAdHelper.initIfNeeded(runtimeInfo, adnInfo, useLocation);
        adTask.reportEvent(70, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
    }

    @Override
    public void loadAd(AdnLoader.LoadRequest<RewardVideoAd> loadAdapter) {
        super.loadAd(loadAdapter);
        // Stored after super.loadAd so that onAdReady and onAdError can reach this request's
        // listener.
        loadCallback = loadAdapter;
        MsAdSlot adSlot = new MsAdSlot.Builder()
                .setPid(adnInfo.getPlacementId())
                .setVideoMute(true)
                .setFetchCount(adnInfo.getFetchCount())
                .build();
        // Passing this instance as the listener routes onAdReady and onAdError back here.
        RewardVideoLoader rewardVideoLoader = new RewardVideoLoader(getContext(), adSlot, this);
        rewardVideoLoader.loadAd();
    }

    @Override
    public double getPrice(@Nullable Object ad) {
        // The ad's eCPM string is parsed into a price, so "12.5" gives 12.5. Any other object
        // type, or missing data, yields -1.0, which is also the fallback value handed to
        // NumberUtil.parseDouble.
        if (ad instanceof RewardVideoAd) {
            if (((RewardVideoAd) ad).getData() != null) {
                return NumberUtil.parseDouble(((RewardVideoAd) ad).getData().getEcpm(), -1.0);
            }
        }
        return -1.0;
    }

    @Override
    public void destroy() {
        adTask.reportEvent(71, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        // The SDK ad is destroyed and the reference cleared, so later show or bidding
        // notifications are skipped.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }

    @Override
    public void onAdsLoaded(List<RewardVideoAd> list) {
        super.onAdsLoaded(list);
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu reward onAdLoad");
        // Only the first ad of the list is used, even when the fetch count asked for more.
        rewardVideoAd = list.get(0);
        // Both listeners are attached before the adapter is built, so playback, reward and click
        // callbacks reach this instance.
        rewardVideoAd.setMediaListener(this);
        rewardVideoAd.setInteractionListener(this);
        // The response content is extracted with the reward field set. It supplies the ad id and
        // is also handed to createAdapter together with the ad info and the parsed price.
        JSONObject responseContentObj = MeishuAdHelper.getResponseContentObj(rewardVideoAd, MeishuAdHelper.REWARD_ASSET_FIELDS);
        createAdapter(MeishuAdHelper.getAdId(rewardVideoAd, responseContentObj),
                getAdInfo(rewardVideoAd),
                getPrice(rewardVideoAd),
                responseContentObj);
    }

    @Override
    public boolean isReadyForShowImpl() {
        // Readiness depends only on the adapter existing, not on rewardVideoAd.
        return adAdapter != null;
    }

    @Override
    public void onAdClicked() {
        adTask.reportEvent(98, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu reward onADClick");
        notifyAdClicked(adAdapter);
    }

    @Override
    public void onAdClosed() {
        onAdClose();
    }

    @Override
    public void onAdError(AdErrorInfo info) {
        try {
            if (loadCallback != null) {
                // AdError is built by reflection through its (int, String) constructor from the
                // SDK code and message. Any exception from this or from the listener is printed
                // and swallowed.
                loadCallback.listener.onAdLoadFailed((AdError) ReflectUtil.newInstance(
                        new Object[]{info.getCode(), info.getMessage()}, "com.elravo.api.AdError", "(ILjava/lang/String;)V"));
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onAdExposure() {
        adTask.reportEvent(97, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu reward onADExpose");
        notifyAdShown(adAdapter);
    }

    @Override
    public void onReward(Map<String, Object> map) {
        adTask.reportEvent(112, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu rewarded, map = " + map);
        // Reward is forwarded to the base class as event code 3 with no extra data; the SDK map is
        // only logged.
        notifyAdEvent(adAdapter, 3, null);
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoCached(RewardVideoAd rewardVideoAd) {
        // Playback callbacks map to base event codes: cached 45, completed 4, pause 8, resume 9,
        // start 1.
        notifyAdEvent(adAdapter, 45, null);
    }

    @Override
    public void onVideoCompleted() {
        adTask.reportEvent(111, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        notifyAdEvent(adAdapter, 4, null);
    }

    @Override
    public void onVideoError() {
        RunLog.e("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu reward video error");
    }

    @Override
    public void onVideoPause() {
        notifyAdEvent(adAdapter, 8, null);
    }

    @Override
    public void onVideoResume() {
        notifyAdEvent(adAdapter, 9, null);
    }

    @Override
    public void onVideoStart() {
        notifyAdEvent(adAdapter, 1, null);
    }

    /**
     * Host pause and resume are not forwarded to the SDK ad.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void sendLossNotification(AdAdapter adRequestInfo, int lossWinEcppm, int secondPrice) {
        // Both prices are ignored; the SDK always receives the fixed reason "Low price".
        if (rewardVideoAd != null) {
            Map<String, Object> lnParamsMap = new HashMap<>(3);
            lnParamsMap.put("lossReason", "Low price");
            rewardVideoAd.sendLossNotification(lnParamsMap);
        }
    }

    @Override
    public void sendWinNotification(AdAdapter adRequestInfo, int price) {
        if (rewardVideoAd != null) {
            Map<String, Object> winParamsMap = new HashMap<>(3);
            // The winning price is passed unchanged under the key winPrice.
            winParamsMap.put("winPrice", price);
            rewardVideoAd.sendWinNotification(winParamsMap);
        }
    }

    @Override
    public void show() {
        // This event is reported before the checks, so it is recorded even when showing fails.
        adTask.reportEvent(106, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        Activity activity = getActivity();
        // Showing needs the SDK ad, a current Activity and the adapter. prepareShow runs on the
        // adapter before the SDK takes over, and if any of the three is missing only an error is
        // logged.
        if (rewardVideoAd != null && activity != null && adAdapter != null) {
            adAdapter.prepareShow();
            rewardVideoAd.showAd(activity);
        } else {
            RunLog.e("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu reward show failed by activity is null");
        }
    }
}
