/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.interop.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.interop.bridge.convert.ValueSetConverter;

import java.util.function.Function;

/** The SDK's Bridge seen as a bridge function: an event becomes a call. */
public class BridgeWrapper implements Function<SparseArray<Object>, Object> {
    private final Bridge bridge;

    public BridgeWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(SparseArray<Object> event) {
        Object id = event.get(-99999987);
        Object type = ValueSetConverter.convertValue(event.get(-99999985));
        Object result = bridge.call(id instanceof Integer ? (Integer) id : 0, ValueSetConverter.toValueSet(event),
                type instanceof Class ? (Class<Object>) type : Object.class);
        return ValueSetConverter.toInnerValue(result);
    }
}
