/*
 * Stand-in for the Tanx (Alimama) ad SDK, com.alimm.tanx, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.alimm.tanx.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.ITanxCoreManager;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.core.request.TanxError;

import java.util.Collections;
import java.util.HashMap;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public final class TanxSdk {
    public static final String NETWORK = "tanx";

    private static volatile ITanxCoreManager manager;

    private TanxSdk() {
    }

    /** Starts the SDK core (TanxCoreSdk, with its exposure monitor) and the ad manager. */
    public static void init(Context context, TanxConfig config, TanxInitListener listener) {
        TanxCoreSdk.init(config);
        AdNet.init(NETWORK, config.getAppId(), context);
        manager = new Manager();
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::succ);
    }

    /** Null until init. */
    public static ITanxCoreManager getSDKManager() {
        return manager;
    }

    private static final class Manager implements ITanxCoreManager {
        @Override
        public String getSDKVersion() {
            // Returns a fixed string in this stub, unlike the real SDK, which reports its own
            // version name.
            return "stand-in";
        }

        @Override
        public ITanxAdLoader createAdLoader(Context context) {
            return (slot, listener) -> AdNet.request(NETWORK, slot.getPid(), "reward", new AdNet.Callback() {
                @Override
                public void onAd(AdNet.Ad ad) {
                    RewardAd reward = new RewardAd(ad);
                    listener.onLoaded(Collections.singletonList(reward));
                    listener.onRewardVideoCached(reward);
                }

                @Override
                public void onNoAd(int code, String msg) {
                    listener.onError(new TanxError(code, msg));
                }
            });
        }
    }

    private static final class RewardAd implements ITanxRewardExpressAd, ITanxRewardVideoAd {
        private final AdNet.Ad ad;
        private OnRewardAdListener listener;

        RewardAd(AdNet.Ad ad) {
            this.ad = ad;
        }

        @Override
        public void setOnRewardAdListener(OnRewardAdListener listener) {
            this.listener = listener;
        }

        @Override
        public String getRequestId() {
            return ad.requestId;
        }

        @Override
        public String getAdType() {
            return "reward";
        }

        @Override
        public TanxBiddingInfo getBiddingInfo() {
            return new TanxBiddingInfo(ad.priceFen());
        }

        @Override
        public void showAd(Activity activity) {
            AdScreen.show(activity, "Tanx激励视频 " + ad.posId, new AdScreen.Events() {
                private boolean complete;

                @Override
                public void onShow() {
                    AdNet.notice(ad, "show");
                    if (listener == null) return;
                    listener.onAdShow(RewardAd.this);
                    listener.onExposureCommitSuccess(RewardAd.this);
                }

                @Override
                public void onClick() {
                    AdNet.notice(ad, "click");
                    if (listener == null) return;
                    listener.onAdClicked(new TanxAdView(activity), RewardAd.this);
                    listener.onClickCommitSuccess(RewardAd.this);
                }

                @Override
                public void onComplete() {
                    if (complete) return;
                    complete = true;
                    AdNet.notice(ad, "reward");
                    if (listener == null) return;
                    listener.onVideoComplete();
                    listener.onRewardArrived(true, 0, new HashMap<>());
                }

                @Override
                public void onClose() {
                    if (listener == null) return;
                    if (!complete) listener.onSkippedVideo();
                    listener.onAdClose();
                }
            });
        }
    }
}
