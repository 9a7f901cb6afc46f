/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.bridge;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.function.Function;

/** The native ad a listener gets, over the bridge function of the ad's data. */
public class NativeAdProxy implements TTNativeAd {
    private final Function<SparseArray<Object>, Object> function;

    public NativeAdProxy(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }
}
