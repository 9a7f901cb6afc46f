/*
 * Packs a render-success event into a parcel and passes it to the callback Function;
 * ExpressRenderHandler reads it back by the same indexes.
 */
package com.bytedance.sdk.openadsdk.nativead.invoker;

import android.util.SparseArray;
import android.view.View;

import bridge.FallbackFunctions;

import java.util.function.Function;

/**
 * Key -99999987 holds the callback id, key -99999985 the expected result type.
 */
public class ExpressRenderInvoker {
    private final Function<SparseArray<Object>, Object> callback;

    public ExpressRenderInvoker(Function<SparseArray<Object>, Object> function) {
        this.callback = function == null ? FallbackFunctions.defaultFunction : function;
    }

    public void notifyRenderSuccess(View view,float width,float height,boolean isExpress) {
        // Six entries: view, width, height and flag at 0 to 3, with the primitives autoboxed, plus
        // the two key entries.
        SparseArray<Object> parcel = new SparseArray<Object>(6);
        parcel.put(0, view);
        parcel.put(1, width);
        parcel.put(2, height);
        parcel.put(3, isExpress);
        parcel.put(-99999987, 142101);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }
}
