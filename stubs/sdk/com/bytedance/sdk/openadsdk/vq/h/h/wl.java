/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.vq.h.h;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.function.Function;

/** The feed ad a video listener gets, over its bridge function. */
public class wl implements TTFeedAd {
    private final Function<SparseArray<Object>, Object> function;

    public wl(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }
}
