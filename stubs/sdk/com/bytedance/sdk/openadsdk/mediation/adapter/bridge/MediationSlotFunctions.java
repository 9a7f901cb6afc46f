/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.bridge;

import android.util.SparseArray;

import java.util.function.Function;

/** Turns an object handed through the bridge into the bridge function it stands for. */
public final class MediationSlotFunctions {
    private MediationSlotFunctions() {
    }

    /** A function is itself; anything else answers every call with null. */
    @SuppressWarnings("unchecked")
    public static Function<SparseArray<Object>, Object> wrap(Object o) {
        if (o instanceof Function) return (Function<SparseArray<Object>, Object>) o;
        return args -> null;
    }

    public static Function<SparseArray<Object>, Object> asFunction(Object o) {
        return wrap(o);
    }
}
