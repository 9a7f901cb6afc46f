/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.vq.h.h;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.adapter.bridge.MediationSlotFunctions;

import java.util.function.Function;

/** Turns the feed ad object a video event carries into its bridge function. */
public final class vb {
    private vb() {
    }

    public static Function<SparseArray<Object>, Object> h(Object o) {
        return MediationSlotFunctions.wrap(o);
    }
}
