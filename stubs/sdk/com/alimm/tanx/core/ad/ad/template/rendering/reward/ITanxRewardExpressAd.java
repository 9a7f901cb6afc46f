/*
 * Stand-in for the Tanx (Alimama) ad SDK, com.alimm.tanx, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

import java.util.Map;

public interface ITanxRewardExpressAd {

    interface OnRewardAdListener {
        void onAdClicked(TanxAdView view, ITanxRewardVideoAd ad);

        void onAdShow(ITanxRewardVideoAd ad);

        void onExposureCommitSuccess(ITanxRewardVideoAd ad);

        void onClickCommitSuccess(ITanxRewardVideoAd ad);

        void onAdClose();

        void onError(TanxError error);

        void onVideoComplete();

        void onVideoError(TanxPlayerError error);

        void onSkippedVideo();

        void onRewardArrived(boolean success, int type, Map<String, Object> extra);
    }

    void setOnRewardAdListener(OnRewardAdListener listener);

    void showAd(Activity activity);

    String getRequestId();

    String getAdType();

    TanxBiddingInfo getBiddingInfo();
}
