/*
 * Presents a Function as an EventListener. Each onEvent call packs the sub-id and the Result
 * fields into a SparseArray under the keys ValueSetConverter.toSparseArray uses, passes it to the
 * function, and turns a SparseArray answer back into a ValueSet.
 */
package com.bytedance.sdk.openadsdk.vq.bridge.event;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

import bridge.ValueSetConverter;

import java.util.function.Function;

/**
 * Function对应的EventListener
 */
public class FunctionEventListener implements EventListener {

    /**
     * Not null-checked; onEvent calls it directly, so it must be non-null.
     */
    private final Function<SparseArray<Object>, Object> function;

    public FunctionEventListener(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }

    @Override
    public ValueSet onEvent(int retSubId, Result result) {
        SparseArray event = new SparseArray();
        event.put(-99999987, retSubId);
        if (result != null) {
            event.put(-999900, result.code());
            event.put(-999903, result.isSuccess());
            event.put(-999901, result.message());
            // Absent result values are sent as an empty SparseArray, so the function always finds
            // a SparseArray under -999902 whenever a Result was given.
            event.put(-999902, result.values() != null ? result.values().sparseArray() : new SparseArray());
        }
        Object value = function.apply(event);
        // Any non-SparseArray answer, null included, makes onEvent return null.
        if (value instanceof SparseArray) {
            return ValueSetConverter.from((SparseArray<Object>) value).build();
        }

        return null;
    }
}
