/*
 * Stand-in for the Tanx (Alimama) ad SDK, com.alimm.tanx, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxAdLoader {

    interface OnRewardAdLoadListener<T> {
        void onTimeOut();

        void onError(TanxError error);

        void onLoaded(List<T> ads);

        void onRewardVideoCached(T ad);
    }

    void loadRewardVideoAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener);
}
