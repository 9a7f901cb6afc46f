/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.interop.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/** A ValueSet's values as a SparseArray (a copy, so the event can add its own keys). */
public class ValueSetWrapper<T> extends SparseArray<T> {
    @SuppressWarnings("unchecked")
    public ValueSetWrapper(ValueSet values) {
        SparseArray<Object> from = values == null ? null : values.sparseArray();
        if (from != null) for (int i = 0; i < from.size(); i++) put(from.keyAt(i), (T) from.valueAt(i));
    }
}
