/*
 * Turns a SparseArray event message into calls on a dislike interaction callback. apply casts its
 * argument and hands it to dispatch, which converts the array into a ValueSet and switches on the
 * event code stored under key -99999987. Positional arguments sit under keys 0, 1 and 2, matching
 * what DislikeSender puts there.
 */
package com.bytedance.sdk.openadsdk.dislike.receiver;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import bridge.ValueSetConverter;

import java.util.function.Function;

public class DislikeReceiver implements Function {
    private final TTAdDislike.DislikeInteractionCallback callback;

    public DislikeReceiver(TTAdDislike.DislikeInteractionCallback callback) {
        this.callback = callback;
    }


    @Override
    public Object apply(Object arg) {
        // Passing anything that is not a SparseArray makes this cast throw ClassCastException.
        return dispatch((SparseArray<Object>) arg);
    }

    public Object dispatch(SparseArray<Object> args) {
        // With no callback there is nothing to notify, so the message is dropped before it is even
        // converted.
        if (callback == null) return null;
        ValueSet ext = ValueSetConverter.fromSparse(args).toValueSet();

        // An event code that matches no case calls nothing, and every path returns null.
        switch (ext.intValue(-99999987)) {
            case 244101: {
                callback.onShow();
                break;
            }
            case 244102: {
                int position = ext.intValue(0);
                String value = ext.stringValue(1);
                boolean b = ext.booleanValue(2);
                callback.onSelected(position, value, b);
                break;
            }
            case 244103: {
                callback.onCancel();
                break;
            }
        }
        return null;
    }


}
