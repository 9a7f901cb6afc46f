package app.callback;

import app.reward.LockAdVideoLauncher;

/**
 * Result of loading the app's own rewarded videos (app.reward.RewardAds.loadAds).
 */
public interface AdLoadCallback {

    void onAdLoaded(LockAdVideoLauncher launcher);

    void onError(int code, String msg);
}
