/*
 * Casts any object that implements Function to the SparseArray-based callback type, and returns
 * FallbackFunctions.defaultFunction for null or any other object.
 */
package com.bytedance.sdk.openadsdk.function;

import android.util.SparseArray;

import bridge.FallbackFunctions;

import java.util.function.Function;

public class FunctionConverter {
    public static Function<SparseArray<Object>, Object> toFunction(Object function) {
        return (function instanceof Function) ? (Function<SparseArray<Object>, Object>) function : FallbackFunctions.defaultFunction;
    }
}
