/*
 * Decodes the same express ad event messages as ExpressAdEventReceiver but drives an
 * AdInteractionListener, which adds a dismiss event. dispatch converts the SparseArray to a
 * ValueSet, switches on the code under key -99999987 and reads each event's View and values from
 * keys 0 to 2. Unmatched codes call nothing, and every path returns null.
 */
package com.bytedance.sdk.openadsdk.express.receiver;

import android.util.SparseArray;
import android.view.View;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import bridge.ValueSetConverter;

import java.util.function.Function;

public class ExpressAdReceiver implements Function {


    private final TTNativeExpressAd.AdInteractionListener listener;

    public ExpressAdReceiver(TTNativeExpressAd.AdInteractionListener interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public Object apply(Object in0) {
        return dispatch((SparseArray<Object>) in0);
    }

    public Object dispatch(SparseArray<Object> objectSparseArray) {
        // A null listener returns before any conversion, so every message is dropped without
        // effect.
        if (listener == null) return null;
        ValueSet ext = ValueSetConverter.fromSparse(objectSparseArray).toValueSet();

        switch (ext.intValue(-99999987)) {
            case 151101: {
                View view = ext.objectValue(0, View.class);
                int type = ext.intValue(1);
                listener.onAdClicked(view, type);
                break;
            }
            case 151102: {

                View view = ext.objectValue(0, View.class);
                int type = ext.intValue(1);
                listener.onAdShow(view, type);
                break;
            }
            case 151103: {
                View view = ext.objectValue(0, View.class);
                String msg = ext.stringValue(1);
                // For example, a message with code 151103, a View, "timeout" and 7 ends in
                // onRenderFail(view, "timeout", 7).
                int code = ext.intValue(2);
                listener.onRenderFail(view, msg, code);
                break;
            }
            case 151104: {

                View view = ext.objectValue(0, View.class);
                float width = ext.floatValue(1);
                float height = ext.floatValue(2);
                listener.onRenderSuccess(view, width, height);
                break;
            }

            // Code 151105 carries no arguments. ExpressAdEventReceiver has no case for it and
            // ignores it.
            case 151105: {
                listener.onAdDismiss();
                break;
            }
        }

        return null;
    }


}
