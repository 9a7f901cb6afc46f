/*
 * Wraps the app's rewarded lock-screen videos as a CAdVideoData. loadAd asks RewardAds for a
 * launcher with the request config, keeps it as adEntity and reports the load or the failure to
 * the callback. showAd attaches a listener that relays the launcher's events to the video
 * listener, then shows the launcher. A load must succeed before showAd can show anything, and a
 * fragment is shown through its activity.
 */
package j2;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.model.video.CAdVideoBase;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import app.callback.AdLoadCallback;
import app.reward.LockAdVideoLauncher;
import app.reward.RewardAds;
import reward.RewardAdInteractionListener;

/**
 * The app's own rewarded video (ad type 1301) as a CAdVideoData: loads the server's lock-screen
 * videos through RewardAds and shows the next one through LockAdVideoLauncher, whose events
 * become the video listener's. Also named reward.CAdVideoFallbackReward by the older copy.
 */
public class AdVideoRewardLoader extends CAdVideoBase<LockAdVideoLauncher> {

    public AdVideoRewardLoader(BaseAdRequestConfig config, AdCallBack<CAdVideoData> callBack) {
        super(null, config, callBack);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {
        RewardAds.loadAds(config, new AdLoadCallback() {
            @Override
            public void onAdLoaded(LockAdVideoLauncher launcher) {
                adEntity = launcher;
                // A launcher's ecpm, when set, replaces the configured one before onAdLoad, so the
                // load is reported with the launcher's price; a null ecpm keeps the config's
                // value.
                if (launcher.lockArea.ecpm != null) config.setEcpm(launcher.lockArea.ecpm);
                adCallBackBase.onAdLoad(AdVideoRewardLoader.this);
            }

            @Override
            public void onError(int code, String msg) {
                // The failure reaches the callback as one string, code and message joined by a
                // colon: code 3 with "timeout" gives "3:timeout".
                adCallBackBase.onAdFail(code + ":" + msg);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Until a load has succeeded there is no launcher, so the call returns without showing and
        // no listener event fires.
        if (adEntity == null) return;
        adEntity.setListener(new RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                rewardVideoAdListener.onAdShow();
            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // An invalid reward is dropped; a valid one is passed on with the launcher's ad id
                // as text, whatever rewardType and extraInfo hold.
                if (isRewardValid) rewardVideoAdListener.onReward(new AdInfoEntity(String.valueOf(adEntity.lockArea.adId)));
            }

            @Override
            public void onSkippedVideo() {
                rewardVideoAdListener.onSkipped();
            }

            @Override
            public void onAdClose() {
                rewardVideoAdListener.onAdClose();
            }
        }).show(activity);
    }

    @Override
    public void showAd(Fragment fragment) {
        // A null fragment, or one not attached to an activity, shows nothing.
        if (fragment != null && fragment.getActivity() != null) showAd(fragment.getActivity());
    }
}
