/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.mediation.init.bridge.convert.value;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;

/** The IMediationConfig over the bridge: the object itself at key 0. */
public final class MediationConfigConverter {
    private MediationConfigConverter() {
    }

    public static SparseArray<Object> convert(IMediationConfig config) {
        SparseArray<Object> values = new SparseArray<>();
        values.put(0, config);
        return values;
    }
}
