/*
 * Requests CSJ splash and express ads for a request config and hands the wrapped ad or a failure
 * text to the caller's callback. The one shared instance keeps no state. Splash loads run on the
 * application context with a 3500 ms timeout; feed and interstitial loads run on the given
 * activity, and interstitials take the same path as feed ads.
 */
package app.dispatch;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adv2.model.CAdDataTTTemplate;
import com.meltezo.adv2.model.splash.CAdDataTTSplash;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

import context.AppContextHolder;

/**
 * The CSJ ads the managers hand off by type: the splash (1001, CAdDataTTSplash) and the template
 * feed/interstitial ad (1014, CAdDataTTTemplate). Also imported as loader.AdLoader.
 */
public final class AdDispatcher {

    private static final AdDispatcher INSTANCE = new AdDispatcher();

    private AdDispatcher() {
    }

    public static AdDispatcher getInstance() {
        return INSTANCE;
    }

    public void loadSplashAd(final BaseAdRequestConfig config, final AdCallBack callBack) {
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getPosId()).build();
        TTAdSdk.getAdManager().createAdNative(AppContextHolder.getContext()).loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                if (callBack != null) callBack.onAdLoad(new CAdDataTTSplash(ad, config));
            }

            @Override
            public void onSplashLoadFail(int code, String msg) {
                // The failure text joins code and message without a space: type 1001, code 40000
                // and message "timeout" give "AdType:1001  msg:40000timeout". A null callback
                // drops every result.
                if (callBack != null) callBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + code + msg);
            }
        }, 3500);
    }

    public void loadNativeAd(final Activity activity, final BaseAdRequestConfig config, final AdCallBack callBack) {
        // Asks for one ad at the config's width and height.
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getPosId()).setAdCount(1)
                .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight()).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) callBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + code + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (callBack == null) return;
                // An empty or null list counts as a failure. Otherwise only the first ad is
                // wrapped, together with the activity and config.
                if (ads == null || ads.isEmpty()) {
                    callBack.onAdFail("AdType:" + config.getAdType() + "  msg:no ad");
                } else {
                    callBack.onAdLoad(new CAdDataTTTemplate(activity, ads.get(0), config));
                }
            }
        });
    }

    public void loadInsertAd(Activity activity, BaseAdRequestConfig config, AdCallBack callBack) {
        loadNativeAd(activity, config, callBack);
    }
}
