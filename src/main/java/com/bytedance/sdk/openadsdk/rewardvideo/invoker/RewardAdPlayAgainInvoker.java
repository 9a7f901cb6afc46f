/*
 * Sends a play-again condition request through the callback Function as a parcel that
 * RewardAdPlayAgainHandler decodes by the same indexes and id.
 */
package com.bytedance.sdk.openadsdk.rewardvideo.invoker;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.reward.playagain.bridge.api.callback.PlayAgainConditionCallback;

import bridge.FallbackFunctions;

import java.util.function.Function;

/**
 * Key -99999987 holds the callback id, key -99999985 the expected result type.
 */
public class RewardAdPlayAgainInvoker {
    private final Function<SparseArray<Object>, Object> callback;

    public RewardAdPlayAgainInvoker(Function<SparseArray<Object>, Object> function) {
        this.callback = function == null ? FallbackFunctions.defaultFunction : function;
    }


    public void requestPlayAgainCondition(int mListenerId, PlayAgainConditionCallback condition) {
        // Index 0 holds the listener id and index 1 the condition callback, which the handler
        // wraps in a proxy before passing on.
        SparseArray<Object> parcel = new SparseArray<Object>(4);
        parcel.put(0, mListenerId);
        parcel.put(1, condition);
        parcel.put(-99999987, 122101);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }
}
