/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, com.qq.e, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.GdtAd;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

public class RewardVideoAD extends GdtAd {
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        AdNet.request(GDTAdSdk.NETWORK, posId, "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                ad = served;
                // Here onVideoCached follows onADLoad at once, unlike the SDK, which waits for the
                // video to download.
                listener.onADLoad();
                listener.onVideoCached();
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onError(new AdError(code, msg));
            }
        });
    }

    /** Loaded and not shown yet. */
    public boolean isValid() {
        return ad != null && !shown;
    }

    /** Plays the ad: watched to the end, the reward arrives (with a transId); closed before, none. */
    public void showAD(Activity activity) {
        if (ad == null) return;
        shown = true;
        AdScreen.show(activity, "优量汇激励视频 " + posId, new AdScreen.Events() {
            private boolean complete;

            @Override
            public void onShow() {
                AdNet.notice(ad, "show");
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onClick() {
                AdNet.notice(ad, "click");
                listener.onADClick();
            }

            @Override
            public void onComplete() {
                if (complete) return;
                complete = true;
                AdNet.notice(ad, "reward", "userId", options == null ? "" : options.userId);
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", ad.requestId);
                listener.onReward(reward);
            }

            @Override
            public void onClose() {
                listener.onADClose();
            }
        });
    }
}
