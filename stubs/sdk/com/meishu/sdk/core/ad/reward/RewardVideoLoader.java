/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.MSAdSdk;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

import stubs.adnet.AdNet;

/** Loads a reward video for a slot; the listener hears of the ad ready and cached, or the error. */
public class RewardVideoLoader {
    private final MsAdSlot slot;
    private final RewardAdEventListener listener;

    public RewardVideoLoader(Context context, MsAdSlot slot, RewardAdEventListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdNet.request(MSAdSdk.NETWORK, slot.getPid(), "reward", new AdNet.Callback() {
            @Override
            public void onAd(AdNet.Ad served) {
                RewardVideoAd ad = new RewardVideoAd(served, listener);
                listener.onAdReady(ad);
                listener.onVideoCached(ad);
            }

            @Override
            public void onNoAd(int code, String msg) {
                listener.onAdError(new AdErrorInfo(code, msg, AdErrorInfo.LOAD_ERROR));
            }
        });
    }
}
