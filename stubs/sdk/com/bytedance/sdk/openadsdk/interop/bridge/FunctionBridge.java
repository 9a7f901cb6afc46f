/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.interop.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.interop.bridge.convert.ValueSetConverter;

import java.util.function.Function;

/** The app's bridge function seen as the SDK's Bridge: a call becomes an event for the function. */
public class FunctionBridge implements Bridge {
    private final Function<SparseArray<Object>, Object> function;

    public FunctionBridge(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T call(int id, ValueSet values, Class<T> type) {
        SparseArray<Object> event = new ValueSetWrapper<>(values);
        event.put(-99999987, id);
        event.put(-99999985, ValueSetConverter.toInnerValue(type));
        return (T) ValueSetConverter.convertValue(function.apply(event));
    }

    @Override
    public ValueSet values() {
        return ValueSetConverter.toValueSet(ValueSetConverter.requestValueSet(function));
    }
}
