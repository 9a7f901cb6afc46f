/*
 * Decodes SparseArray event messages for an express ad and forwards them to an
 * ExpressAdInteractionListener. dispatch converts the array to a ValueSet and reads the event code
 * under key -99999987. For codes 151101 to 151104 it pulls the View from key 0 and the other
 * arguments from keys 1 and 2, in the order ExpressAdSender writes them. Unmatched codes call
 * nothing.
 */
package com.bytedance.sdk.openadsdk.express.receiver;

import android.util.SparseArray;
import android.view.View;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import bridge.ValueSetConverter;

import java.util.function.Function;

public class ExpressAdEventReceiver implements Function {


    private final TTNativeExpressAd.ExpressAdInteractionListener listener;
    private final ValueSet values;

    public ExpressAdEventReceiver(TTNativeExpressAd.ExpressAdInteractionListener listener) {
        this.listener = listener;
        this.values = ValueSetConverter.EMPTY;
    }

    @Override
    public Object apply(Object arg) {
        // Passing anything that is not a SparseArray makes this cast throw ClassCastException.
        return dispatch((SparseArray<Object>) arg);
    }


    public Object dispatch(SparseArray<Object> args) {
        if (listener == null) return null;
        ValueSet ext = ValueSetConverter.fromSparse(args).toValueSet();

        // Click and show share one layout, a View at 0 and an int type at 1. Render failure puts
        // the message at 1 and the code at 2, so swapping keys would hand the wrong types to the
        // getters.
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
                int code = ext.intValue(2);
                listener.onRenderFail(view, msg, code);
                break;
            }
            case 151104: {
                View view = ext.objectValue(0, View.class);
                // Width and height are read as floats, matching the float values
                // ExpressAdSender.sendRenderSuccess boxes under keys 1 and 2.
                float width = ext.floatValue(1);
                float height = ext.floatValue(2);
                listener.onRenderSuccess(view, width, height);
                break;
            }
        }

        return null;

    }


}
