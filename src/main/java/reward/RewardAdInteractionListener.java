package reward;

import android.os.Bundle;

/**
 * Events of the app's own rewarded video (DiyLockAdVideoActivity, started by
 * app.reward.LockAdVideoLauncher, which imports it as app.listener.RewardAdInteractionListener).
 */
public interface RewardAdInteractionListener {

    void onAdShow();

    void onVideoComplete();

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onSkippedVideo();

    void onAdClose();
}
