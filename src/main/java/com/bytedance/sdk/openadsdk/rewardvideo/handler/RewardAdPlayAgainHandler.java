/*
 * Passes play-again condition requests from a bridge parcel to a
 * TTRewardVideoAd.RewardAdPlayAgainController. Only id 122101 is handled. The listener id at index
 * 0 goes through as is, and the object at index 1 is wrapped by MediationSlotFunctions.wrap into a
 * PlayAgainConditionCallbackProxy; both then go to getPlayAgainCondition.
 */
package com.bytedance.sdk.openadsdk.rewardvideo.handler;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.bridge.MediationSlotFunctions;
import com.bytedance.sdk.openadsdk.reward.playagain.bridge.impl.callback.PlayAgainConditionCallbackProxy;

import bridge.ValueSetConverter;

import java.util.function.Function;

/**
 * Dispatches bridge calls, keyed by the callback id at -99999987, to the controller.
 */
public class RewardAdPlayAgainHandler implements Function {
    private final TTRewardVideoAd.RewardAdPlayAgainController listener;

    public RewardAdPlayAgainHandler(TTRewardVideoAd.RewardAdPlayAgainController listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object obj) {
        return dispatch((SparseArray<Object>) obj);
    }

    public Object dispatch(SparseArray<Object> parcel) {
        // Without a controller the request is dropped and null returned.
        if (listener == null) {
            return null;
        }
        ValueSet set = ValueSetConverter.fromSparseArray(parcel).toValueSet();
        switch (set.intValue(-99999987)) {
            case 122101: {
                int mListenerId = set.intValue(0);
                // RewardAdPlayAgainInvoker puts the PlayAgainConditionCallback at this index.
                PlayAgainConditionCallbackProxy condition = new PlayAgainConditionCallbackProxy(MediationSlotFunctions.wrap(set.objectValue(1, Object.class)));
                listener.getPlayAgainCondition(mListenerId, condition);
                break;
            }
        }
        return null;
    }
}
