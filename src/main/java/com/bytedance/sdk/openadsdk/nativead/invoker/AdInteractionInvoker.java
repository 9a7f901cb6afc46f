/*
 * Builds parcels for native ad interaction events and sends them through one callback Function,
 * the sending side of AdInteractionHandler. Each method puts its arguments at index 0 upward, then
 * the callback id and Void.class, and ignores the callback's result.
 */
package com.bytedance.sdk.openadsdk.nativead.invoker;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.model.nativead.NativeAdData;

import bridge.FallbackFunctions;

import java.util.function.Function;

/**
 * Key -99999987 holds the callback id, key -99999985 the expected result type.
 */
public class AdInteractionInvoker {
    private final Function<SparseArray<Object>, Object> callback;

    public AdInteractionInvoker(Function<SparseArray<Object>, Object> function) {
        // A null function is replaced by FallbackFunctions.defaultFunction, so the notify methods
        // never call apply on null.
        this.callback = function == null ? FallbackFunctions.defaultFunction : function;
    }

    public void notifyAdClicked(View view, NativeAdData adData) {
        // Capacity 4 fits the two arguments plus the two key entries.
        SparseArray<Object> parcel = new SparseArray<Object>(4);
        parcel.put(0, view);
        parcel.put(1, adData);
        parcel.put(-99999987, 141101);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public void notifyAdCreativeClick(View view, NativeAdData adData) {
        SparseArray<Object> parcel = new SparseArray<Object>(4);
        parcel.put(0, view);
        parcel.put(1, adData);
        parcel.put(-99999987, 141102);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public void notifyAdShow(NativeAdData adData) {
        SparseArray<Object> parcel = new SparseArray<Object>(3);
        parcel.put(0, adData);
        parcel.put(-99999987, 141103);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }
}
