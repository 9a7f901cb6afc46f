package com.meltezo.adv2.model.video;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * The extra info of CSJ's onRewardArrived: why the server refused a reward.
 */
public class RewardBundleModel {
    private final int serverErrorCode;
    private final String serverErrorMsg;

    public RewardBundleModel(Bundle bundle) {
        serverErrorCode = bundle == null ? 0 : bundle.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
        serverErrorMsg = bundle == null ? null : bundle.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG);
    }

    /**
     * "code:message" when the server gave an error, else "".
     */
    public String getServerErrorMsg() {
        if (serverErrorCode == 0 && (serverErrorMsg == null || serverErrorMsg.isEmpty())) return "";
        return serverErrorCode + ":" + (serverErrorMsg == null ? "" : serverErrorMsg);
    }
}
