/*
 * Routes bridge parcels to a TTNativeAd.EasyPlayWidgetListener: dispatch converts the parcel to a
 * ValueSet and switches on the callback id. Id 144102 is the one case whose listener result goes
 * back to the caller. The other cases pass a JSONObject from index 0, or nothing, and return null.
 */
package com.bytedance.sdk.openadsdk.nativead.handler;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import bridge.ValueSetConverter;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * Dispatches bridge calls, keyed by the callback id at -99999987, to the listener.
 */
public class EasyPlayWidgetHandler implements Function {
    private final TTNativeAd.EasyPlayWidgetListener listener;

    public EasyPlayWidgetHandler(TTNativeAd.EasyPlayWidgetListener listener){
        this.listener = listener;
    }

    @Override
    public Object apply(Object obj) {
        return dispatch((SparseArray<Object>) obj);
    }

    public Object dispatch(SparseArray<Object> parcel) {
        // Without a listener even the 144102 query yields null.
        if(listener == null) {
            return null;
        }
        ValueSet set = ValueSetConverter.fromSparseArray(parcel).toValueSet();
        // Unknown ids call nothing and return null.
        switch (set.intValue(-99999987)) {
            case 144102:
                // EasyPlayWidgetInvoker.queryInfo sends this id and casts whatever comes back to
                // JSONObject.
                return listener.getEstimatedInteractionArea();
            case 144103: {
                JSONObject json = set.objectValue(0, JSONObject.class);
                listener.onCanRenderSuccess(json);
                break;
            }
            case 144104: {
                JSONObject json = set.objectValue(0, JSONObject.class);
                listener.onCanRenderFail(json);
                break;
            }
            case 144105:
                listener.onClose();
                break;
            case 144101: {
                JSONObject json = set.objectValue(0, JSONObject.class);
                listener.onInfo(json);
                break;
            }

        }
        return null;
    }
}
