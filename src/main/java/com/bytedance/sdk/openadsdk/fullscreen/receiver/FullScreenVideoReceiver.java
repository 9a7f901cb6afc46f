/*
 * Routes full-screen video ad events from SparseArray messages to a
 * FullScreenVideoAdInteractionListener. dispatch converts the message into a ValueSet and switches
 * on the code under key -99999987. The five codes 131101 to 131105 carry no arguments, and each
 * one triggers a single listener call.
 */
package com.bytedance.sdk.openadsdk.fullscreen.receiver;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import bridge.ValueSetConverter;

import java.util.function.Function;

public class FullScreenVideoReceiver implements Function {

    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener;
    private ValueSet values;


    public FullScreenVideoReceiver(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
        values = ValueSetConverter.EMPTY;

    }


    @Override
    public Object apply(Object arg) {
        // Passing anything that is not a SparseArray makes this cast throw ClassCastException.
        return dispatch((SparseArray<Object>) arg);
    }

    public Object dispatch(SparseArray<Object> args) {

        // Without a listener, the message is dropped before it is converted.
        if (listener == null) return null;
        ValueSet ext = ValueSetConverter.fromSparse(args).toValueSet();

        // A code outside 131101 to 131105 matches no case, so nothing is called and null is
        // returned, as on every other path.
        switch (ext.intValue(-99999987)) {
            case 131101: {
                listener.onAdShow();
                break;
            }
            case 131102: {
                listener.onAdVideoBarClick();
                break;
            }
            case 131103: {
                listener.onAdClose();
                break;
            }
            case 131104: {
                listener.onVideoComplete();
                break;
            }
            case 131105: {
                listener.onSkippedVideo();
                break;
            }
        }
        return null;
    }
}
