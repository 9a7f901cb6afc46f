/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.reward.playagain.bridge.impl.callback;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.reward.playagain.bridge.api.callback.PlayAgainConditionCallback;

import java.util.function.Function;

/** The play-again condition callback over its bridge function. */
public class PlayAgainConditionCallbackProxy implements PlayAgainConditionCallback {
    private final Function<SparseArray<Object>, Object> function;

    public PlayAgainConditionCallbackProxy(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }
}
