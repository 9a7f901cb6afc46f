/*
 * Exposes one Function as both a Bridge and a Manager. Every method builds a request event with a
 * sub-id under key -99999987 and an expected return type under -99999985, calls the function, then
 * wraps the answer: Function results become FunctionLoader or FunctionBridge, SparseArray results
 * become a ValueSet, and call results go through ValueSetConverter.convertValue. When the function
 * is null, every method returns null.
 */
package com.bytedance.sdk.openadsdk.vq.bridge.manager;

import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Loader;
import com.bykv.vk.openvk.api.proto.Manager;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.interop.bridge.FunctionBridge;
import com.bytedance.sdk.openadsdk.interop.bridge.ValueSetWrapper;
import com.bytedance.sdk.openadsdk.interop.bridge.convert.ValueSetConverter;


import java.util.function.Function;

/**
 * Function对应的Manager
 */
public class FunctionBridgeManager implements Bridge, Manager {
    private final Function<SparseArray<Object>, Object> function;

    public FunctionBridgeManager(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }

    @Override
    public <T> T call(int retSubId, ValueSet valueSet, Class<T> returnType) {
        if (function != null) {
            // The incoming ValueSet is viewed as a SparseArray, and the sub-id and return type are
            // added to that same object before the call.
            SparseArray<Object> event = new ValueSetWrapper<>(valueSet);
            event.put(-99999987, retSubId);
            event.put(-99999985, returnType);
            Object result = ValueSetConverter.convertValue(function.apply(event));
            if (result != null) {
                return (T) result;
            }
            // A null converted answer falls back to bridge.ValueSetConverter.DEFAULT_RESULT
            // applied to the same event, so the fallback sees the requested return type.
            return (T) bridge.ValueSetConverter.DEFAULT_RESULT.apply(event);
        }
        return null;
    }

    @Override
    public Loader createLoader(Context context) {
        if (function != null) {
            SparseArray<Object> event = new SparseArray<>();
            // Loader request: sub-id -999800, the Context under key -998000, and a Function
            // expected back; any other answer yields null.
            event.put(-99999987, -999800);
            event.put(-99999985, Function.class);
            event.put(-998000, context);
            Object result = function.apply(event);
            if (result instanceof Function) {
                return new FunctionLoader((Function<SparseArray<Object>, Object>) result);
            }
        }
        return null;
    }

    @Override
    public Bridge getBridge(int priority) {
        if (function != null) {
            SparseArray<Object> event = new SparseArray<>();
            int subId = priority;
            // Priority 1 is sent as sub-id 999801 and any other priority is sent unchanged, so
            // getBridge(5) asks for sub-id 5.
            if (priority == 1) {
                subId = 999801;
            }
            event.put(-99999987, subId);
            event.put(-99999985, Function.class);
            Object result = function.apply(event);
            if (result instanceof Function) {
                return new FunctionBridge((Function<SparseArray<Object>, Object>) result);
            }
        }
        return null;
    }

    @Override
    public ValueSet values() {
        if (function != null) {
            SparseArray<Object> event = new SparseArray<>();
            event.put(-99999987, -99999986);
            event.put(-99999985, SparseArray.class);
            Object result = function.apply(event);
            // Unlike ValueSetConverter.requestValueSet, a failed request here returns null rather
            // than an empty set.
            if (result instanceof SparseArray) {
                return ValueSetConverter.toValueSet((SparseArray<Object>) result);
            }
        }
        return null;
    }
}
