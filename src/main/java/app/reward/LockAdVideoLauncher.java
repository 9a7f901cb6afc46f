/*
 * Wraps one lock-area reward ad so a caller can attach a reward listener and then launch its
 * video; setListener returns the launcher for chaining.
 */
package app.reward;

import android.app.Activity;

import com.meltezo.adbase.innerdiylock.player.DiyLockAdVideoActivity;
import com.meltezo.adv2.model.InnerDiyLockAdConfig;

import reward.RewardAdInteractionListener;

/**
 * 关于奖励的素材
 *
 */
public class LockAdVideoLauncher {
    public final InnerDiyLockAdConfig.LockAreaAd lockArea;

    public LockAdVideoLauncher(InnerDiyLockAdConfig.LockAreaAd lockArea) {
        this.lockArea = lockArea;
    }

    /**
     * Does nothing unless a listener was set first; otherwise starts the video activity with the
     * ad's videoUrl, hands it the listener, then reports the show.
     */
    public void show(Activity activity) {
        if (listener != null) {
            DiyLockAdVideoActivity.startAction(activity, lockArea.videoUrl);
            DiyLockAdVideoActivity.setRewardAdInteractionListener(listener);
            listener.onAdShow();
        }
    }

    public InnerDiyLockAdConfig.LockAreaAd getLockAreaAd() {
        return lockArea;
    }

    public RewardAdInteractionListener listener;

    public LockAdVideoLauncher setListener(RewardAdInteractionListener listener) {
        this.listener = listener;
        return this;
    }
}
