/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import com.bytedance.sdk.openadsdk.valuebridge.AdSlotBridge;

import stubs.adnet.AdNet;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(int code, String msg);
    }

    /**
     * timeoutMs is ignored in this stub, so the load ends only when the ad network answers; the
     * real SDK calls onSplashLoadFail once the timeout passes first.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        AdNet.request(TTAdSdk.NETWORK, overBridge(slot).getCodeId(), "splash", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad ad) {
                listener.onSplashLoadSuccess(new CSJSplashAd(context, ad));
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onSplashLoadFail(code, msg);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdNet.request(TTAdSdk.NETWORK, overBridge(slot).getCodeId(), "template", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad ad) {
                // The list always holds one ad here, whatever adCount the slot asked for; the real
                // SDK can return more than one.
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, ad)));
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdNet.request(TTAdSdk.NETWORK, overBridge(slot).getCodeId(), "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad ad) {
                TTRewardVideoAd video = new TTRewardVideoAd(ad);
                listener.onRewardVideoAdLoad(video);
                // Both cached callbacks fire at once after the load here; the real SDK reports
                // cached only once the video has been downloaded.
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(video);
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdNet.request(TTAdSdk.NETWORK, overBridge(slot).getCodeId(), "fullscreen", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad ad) {
                TTFullScreenVideoAd video = new TTFullScreenVideoAd(ad);
                listener.onFullScreenVideoAdLoad(video);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(video);
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdNet.request(TTAdSdk.NETWORK, overBridge(slot).getCodeId(), "banner", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad ad) {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, ad)));
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /** The slot as the SDK's side reads it: over the bridge as key values and back. */
    private static AdSlot overBridge(AdSlot slot) {
        return AdSlotBridge.toAdSlot(AdSlotBridge.toSparseArray(slot));
    }
}
