/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.interop.bridge;

import android.util.SparseArray;

import java.util.function.Function;

/** A bridge function that marks itself a supplier (its getAsLong() is -99999981). */
public class FunctionSupplier extends FunctionBridge {
    public FunctionSupplier(Function<SparseArray<Object>, Object> function) {
        super(function);
    }
}
