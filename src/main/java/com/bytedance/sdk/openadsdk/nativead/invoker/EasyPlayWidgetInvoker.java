/*
 * Sends easy-play widget events through one callback Function as SparseArray parcels, the
 * counterpart of EasyPlayWidgetHandler. The four notify methods ignore the result; queryInfo alone
 * expects a value back and casts it. Layouts must match the handler, with JSON payloads at index 0
 * and the callback id and result type at the two negative keys.
 */
package com.bytedance.sdk.openadsdk.nativead.invoker;

import android.util.SparseArray;

import bridge.FallbackFunctions;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * Key -99999987 holds the callback id, key -99999985 the expected result type.
 */
public class EasyPlayWidgetInvoker {
    /**
     * Set once in the constructor and never null after it.
     */
    private final Function<SparseArray<Object>, Object> callback;

    public void notifyCanRenderSuccess(JSONObject error) {
        SparseArray<Object> parcel = new SparseArray<Object>(3);
        parcel.put(-99999987, 144103);
        parcel.put(-99999985, Void.class);
        parcel.put(0, error);
        callback.apply(parcel);
    }

    public void notifyInfo(JSONObject error) {
        SparseArray<Object> parcel = new SparseArray<Object>(3);
        parcel.put(-99999987, 144101);
        parcel.put(-99999985, Void.class);
        parcel.put(0, error);
        callback.apply(parcel);
    }

    public void notifyClose() {
        SparseArray<Object> parcel = new SparseArray<Object>(2);
        parcel.put(-99999987, 144105);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public JSONObject queryInfo() {
        SparseArray<Object> parcel = new SparseArray<Object>(2);
        parcel.put(-99999987, 144102);
        parcel.put(-99999985, JSONObject.class);
        // A result that is not a JSONObject throws ClassCastException here. A null result is
        // returned as null, which is what EasyPlayWidgetHandler gives when it has no listener.
        JSONObject object = (JSONObject) callback.apply(parcel);
        return object;
    }

    public EasyPlayWidgetInvoker(Function<SparseArray<Object>, Object> function) {
        this.callback = function == null ? FallbackFunctions.defaultFunction : function;
    }

    public void notifyCanRenderFail(JSONObject error) {
        SparseArray<Object> parcel = new SparseArray<Object>(3);
        parcel.put(-99999987, 144104);
        parcel.put(-99999985, Void.class);
        parcel.put(0, error);
        callback.apply(parcel);
    }
}
