/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.interop.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.interop.bridge.convert.ValueSetConverter;

import java.util.function.Function;

/** The SDK's EventListener seen as a bridge function: an event with its result is heard. */
public class EventListenerWrapper implements Function<SparseArray<Object>, Object> {
    private final EventListener listener;

    public EventListenerWrapper(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(SparseArray<Object> event) {
        Object id = event.get(-99999987);
        ValueSet answer = listener.onEvent(id instanceof Integer ? (Integer) id : 0, ValueSetConverter.toResult(event));
        return answer == null ? null : answer.sparseArray();
    }
}
