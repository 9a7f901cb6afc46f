/*
 * Forwards bridge parcels to a TTNativeAd.ExpressRenderListener. dispatch converts the parcel to a
 * ValueSet and acts only on id 142101, calling onRenderSuccess. Every call returns null, including
 * when the listener is null or the id is unknown.
 */
package com.bytedance.sdk.openadsdk.nativead.handler;

import android.util.SparseArray;
import android.view.View;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import bridge.ValueSetConverter;

import java.util.function.Function;

/**
 * Dispatches bridge calls, keyed by the callback id at -99999987, to the listener.
 */
public class ExpressRenderHandler implements Function {

    private final TTNativeAd.ExpressRenderListener listener;

    public ExpressRenderHandler(TTNativeAd.ExpressRenderListener listener){
        this.listener = listener;
    }

    @Override
    public Object apply(Object obj) {
        return dispatch((SparseArray<Object>) obj);
    }

    public Object dispatch(SparseArray<Object> sparseArray) {
        if(listener == null) {
            return null;
        }
        ValueSet set = ValueSetConverter.fromSparseArray(sparseArray).toValueSet();
        switch (set.intValue(-99999987)) {
            case 142101: {
                View view = set.objectValue(0, View.class);
                // Indexes 1 to 3 hold the boxed width, height and express flag that
                // ExpressRenderInvoker.notifyRenderSuccess puts, read back here with typed
                // getters.
                float width = set.floatValue(1);
                float height = set.floatValue(2);
                boolean isExpress = set.booleanValue(3);
                listener.onRenderSuccess(view,width,height,isExpress);
                break;
            }
        }
        return null;
    }
}
