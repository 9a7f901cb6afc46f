/*
 * Maps video playback event messages onto an ExpressVideoAdListener. dispatch turns the
 * SparseArray into a ValueSet and switches on the event code under key -99999987. Codes 152101 to
 * 152108 each call one listener method; most take no arguments, while the error and progress
 * events read two values from keys 0 and 1.
 */
package com.bytedance.sdk.openadsdk.express.receiver;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import bridge.ValueSetConverter;

import java.util.function.Function;

public class ExpressVideoEventReceiver implements Function {


    private final TTNativeExpressAd.ExpressVideoAdListener listener;
    private final ValueSet values;

    public ExpressVideoEventReceiver(TTNativeExpressAd.ExpressVideoAdListener listener) {

        this.listener = listener;
        this.values = ValueSetConverter.EMPTY;
    }

    @Override
    public Object apply(Object in0) {
        return dispatch((SparseArray<Object>) in0);
    }

    public Object dispatch(SparseArray<Object> objectSparseArray) {

        if (listener == null) return null;
        ValueSet ext = ValueSetConverter.fromSparse(objectSparseArray).toValueSet();

        // A code with no matching case, like a null listener, ends in null with no callback.
        switch (ext.intValue(-99999987)) {

            case 152101: {
                listener.onVideoLoad();
                break;
            }
            case 152102: {
                // Error values are read as ints, matching the ints
                // ExpressVideoSender.sendVideoError stores. The progress case below uses longs for
                // the same reason.
                int duration = ext.intValue(0);
                int currentPosition = ext.intValue(1);
                listener.onVideoError(duration, currentPosition);
                break;
            }
            case 152103: {
                listener.onVideoAdStartPlay();
                break;
            }
            case 152104: {
                listener.onVideoAdPaused();

                break;
            }
            case 152105: {
                listener.onVideoAdContinuePlay();
                break;
            }
            case 152106: {
                // Key 0 holds the total and key 1 the current duration. For example,
                // sendProgressUpdate(30000L, 12000L) arrives as onProgressUpdate(30000, 12000).
                long totalPlayDuration = ext.longValue(0);
                long currentDuration = ext.longValue(1);
                listener.onProgressUpdate(totalPlayDuration, currentDuration);
                break;
            }
            case 152107: {
                listener.onVideoAdComplete();
                break;
            }
            case 152108: {
                listener.onClickRetry();
                break;
            }

        }
        return null;
    }


}
