/*
 * Bridges the Meishu SDK splash ad into the engine's splash flow. The constructor starts SDK
 * setup. loadAd signals load start, works out the request size and starts a SplashAdLoader with a
 * timeout, with this instance as the event listener. onAdReady and onAdError report the load
 * result through the stored request. onAdsLoaded keeps the first ad, builds the adapter and
 * attaches a logo. show adds an overlay to the host view group and lets the SDK render into it.
 * Clicks, exposure, skip and time-over are forwarded to the base class, with a click reported at
 * most once.
 */
package com.elravo.adn.meishu;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.elravo.api.AdError;
import com.elravo.baseutil.NumberUtil;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdEntity;
import com.elravo.sdk.business.adn.AdnLoader;
import com.elravo.sdk.business.adn.BaseSplashAdn;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.iso.ReflectUtil;
import com.elravo.sdk.ui.AdOverlayView;
import com.elravo.sdk.util.DeviceUtil;
import com.elravo.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MeishuSplashAdn extends BaseSplashAdn<ISplashAd> implements SplashAdEventListener, InteractionListener {

    private static final String TAG = "MeishuSplashAdn";
    /**
     * Set in onAdsLoaded and dropped in destroy; show and the win/loss notifications need it to be
     * non-null.
     */
    private @Nullable ISplashAd splashAd;
    /**
     * Cleared in destroy, so a load result that arrives after destroy reaches no listener.
     */
    private @Nullable AdnLoader.LoadRequest<ISplashAd> loadCallback;
    /**
     * Set by the first click and never reset, so one instance notifies the base class of at most
     * one click.
     */
    private boolean hasClicked = false;

    @Override
    public void onAdReady(ISplashAd ad) {
        if (loadCallback != null) {
            List<ISplashAd> list = new ArrayList<>();
            list.add(ad);
            loadCallback.listener.onAdLoaded(list);
        }
    }

    public MeishuSplashAdn(AdnConfig requestInfo, AdTask runtimeInfo) {
        super(requestInfo, runtimeInfo);
        // Location use needs both SdkConfig.useLocation(), called by reflection, and the remote
        // key use_ad_sdk_location equal to 1, which is its default.
        boolean useLocation = (Boolean) ReflectUtil.invokeMethod(adTask.getAdContext().getSdkConfig(), new Object[0],
                "com.elravo.api.SdkConfig", "useLocation", "()Z")
                && adTask.getAdContext().getRemoteConfig().getInt("use_ad_sdk_location", 1) == 1;
        MeishuAdHelper.initIfNeeded(runtimeInfo, adnInfo,useLocation);
        adTask.reportEvent(70, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
    }

    @Override
    public void loadAd(AdnLoader.LoadRequest<ISplashAd> loadAdapter) {
        super.loadAd(loadAdapter);
        loadCallback = loadAdapter;
        // Load start is signalled before the sizes are read and the loader starts.
        loadAdapter.listener.onLoadStart();
        // Width and height come from the RequestInfo fields requestImageWidth and
        // requestImageHeight, read by reflection. A value of 0 or less falls back to the device
        // size, so width 0 on a 1080-pixel-wide device requests 1080, while 720 is kept.
        int requestWidth = ((Integer) ReflectUtil.getFieldValue(adTask.getRequestInfo(), "com.elravo.api.RequestInfo", "requestImageWidth", "I")) > 0
                ? ((Integer) ReflectUtil.getFieldValue(adTask.getRequestInfo(), "com.elravo.api.RequestInfo", "requestImageWidth", "I"))
                : DeviceUtil.getDeviceWidth(getContext());
        int requestHeight = ((Integer) ReflectUtil.getFieldValue(adTask.getRequestInfo(), "com.elravo.api.RequestInfo", "requestImageHeight", "I")) > 0
                ? ((Integer) ReflectUtil.getFieldValue(adTask.getRequestInfo(), "com.elravo.api.RequestInfo", "requestImageHeight", "I"))
                : DeviceUtil.getDeviceHeight(getContext());
        // The slot requests a full-screen, muted splash with the skip button shown.
        MsAdSlot slot = new MsAdSlot.Builder()
                .setPid(adnInfo.getPlacementId())
                .setFetchCount(adnInfo.getFetchCount())
                .setWidth(requestWidth)
                .setHeight(requestHeight)
                .setIsHideSkipBtn(false)
                .setVideoMute(true)
                .setSplashIsFullScreen(true)
                .build();
        // The timeout from adnInfo is narrowed to int. Events arrive through this instance as the
        // SplashAdEventListener.
        SplashAdLoader loader = new SplashAdLoader(getContext(), null, slot, this, (int) adnInfo.getTimeout());
        loader.loadAd();
    }

    @Override
    public double getPrice(@Nullable Object ad) {
        // Anything thrown while reading the ad's data or parsing its eCPM is logged, and the
        // method then returns -1.0.
        try {
            if (ad instanceof ISplashAd) {
                if (((ISplashAd) ad).getData() != null) {
                    return NumberUtil.parseDouble(((ISplashAd) ad).getData().getEcpm(), -1.0);
                }
            }
        } catch (Throwable e) {
            RunLog.e("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "get price error", e);
        }

        return -1.0;
    }

    @Override
    public void destroy() {
        adTask.reportEvent(71, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        // Only references are dropped; the SDK splash object is not told to release anything here.
        if (splashAd != null) {
            splashAd = null;
        }
        loadCallback = null;
    }

    @Override
    public void onAdsLoaded(List<ISplashAd> list) {
        super.onAdsLoaded(list);
        // Only the first ad is kept. Only the interaction listener is set here, because the splash
        // events already come through the listener given to the loader.
        splashAd = list.get(0);
        splashAd.setInteractionListener(this);
        JSONObject responseContentObj = MeishuAdHelper.getResponseContentObj(splashAd, MeishuAdHelper.SPLASH_ASSET_FIELDS);
        // This createAdapter variant takes extra arguments, passed as null, false and -1L. It
        // returns the AdEntity that receives the logo below.
        AdEntity adEntity =
                createAdapter(MeishuAdHelper.getAdId(splashAd, responseContentObj),
                        getAdInfo(splashAd),
                        getPrice(splashAd),
                        null, responseContentObj, false, -1L);
        // logo
        try {
            // The logo drawable is stored under key 1116; if loading it fails, the error is logged
            // and the entity stays without a logo.
            adEntity.put(1116, ResourceUtil.getDrawable("noah_sdk_meishu_ad_logo"));
        } catch (Throwable e) {
            RunLog.e(TAG, "get drawable error", e);
        }
    }

    @Override
    public boolean isReadyForShowImpl() {
        // Readiness depends only on the adapter existing.
        return adAdapter != null;
    }

    @Override
    public void onAdClicked() {
        adTask.reportEvent(98, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu splash clicked");
        // report the click only once
        if (!hasClicked) {
            hasClicked = true;
            notifyAdClicked(adAdapter);
        }
    }

    @Override
    public void onAdClosed() {
        // Closing is only logged; nothing is forwarded to the base class.
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu splash close");
    }

    @Override
    public void onAdError(AdErrorInfo info) {
        try {
            // Load errors go to the load listener as an AdError built by reflection. Every other
            // error type is treated as a show failure: it reports event 107 and is logged, leaving
            // the load listener untouched.
            if (info.getErrorType() == AdErrorInfo.LOAD_ERROR) {
                RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu splash load error, code: " + info.getCode() + " ,type: " + info.getErrorType() + " , msg: " + info.getMessage());
                if (this.loadCallback != null) {
                    loadCallback.listener.onAdLoadFailed((AdError) ReflectUtil.newInstance(
                            new Object[]{info.getCode(), info.getMessage()}, "com.elravo.api.AdError", "(ILjava/lang/String;)V"));
                }
            } else {
                adTask.reportEvent(107, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});

                RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu splash show error, code: " + info.getCode() + " ,type: " + info.getErrorType() + " , msg: " + info.getMessage());
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }

    }

    @Override
    public void onAdExposure() {
        adTask.reportEvent(97, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu splash show");
        notifyAdShown(adAdapter);
    }

    /**
     * Countdown ticks are ignored.
     */
    @Override
    public void onAdTick(long l) {

    }

    @Override
    public void onAdSkip(ISplashAd iSplashAd) {
        adTask.reportEvent(110, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu splash skip");
        // Skip is forwarded as event code 10 and time-over as code 11, each after its own report
        // event.
        notifyAdEvent(adAdapter, 10, null);
    }

    @Override
    public void onAdTimeOver(ISplashAd iSplashAd) {
        adTask.reportEvent(111, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "meishu splash time over");
        notifyAdEvent(adAdapter, 11, null);
    }

    @Override
    public void sendLossNotification(AdAdapter adRequestInfo, int lossWinEcppm, int secondPrice) {
        // Both prices are ignored; the fixed reason "Low price" is always sent.
        if (splashAd != null) {
            Map<String, Object> lnParamsMap = new HashMap<>(3);
            lnParamsMap.put("lossReason", "Low price");
            splashAd.sendLossNotification(lnParamsMap);
        }
    }

    @Override
    public void sendWinNotification(AdAdapter adRequestInfo, int price) {
        if (splashAd != null) {
            Map<String, Object> winParamsMap = new HashMap<>(3);
            // The winning price is passed unchanged under the key winPrice.
            winParamsMap.put("winPrice", price);
            splashAd.sendWinNotification(winParamsMap);
        }
    }

    @Override
    public void show(ViewGroup viewGroup) {
        adTask.reportEvent(106, new String[]{adnInfo.getAdnId(), adnInfo.getPlacementId()});

        if (splashAd != null && adAdapter != null) {
            // The overlay is built from mContext and overlayConfig and added to fill the host
            // group. It is added before showAd is called with that same group.
            AdOverlayView renderContainer = new AdOverlayView(mContext, overlayConfig);
            viewGroup.addView(renderContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            splashAd.showAd(viewGroup);
        } else {
            // A failed show is only logged; the base class is not notified.
            RunLog.e("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "show ad failed, ad is not ready");
        }
    }
}
