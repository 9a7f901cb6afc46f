/*
 * Encodes video playback events as SparseArray messages for a single handler function, the
 * counterpart of ExpressVideoEventReceiver. Each send method sets the event code under key
 * -99999987 and Void.class under key -99999985. Error and progress events also put two values
 * under keys 0 and 1. The other events carry no arguments, so their arrays are sized 2.
 */
package com.bytedance.sdk.openadsdk.express.sender;

import android.util.SparseArray;

import bridge.FallbackFunctions;

import java.util.function.Function;

public class ExpressVideoSender {


    private final Function<SparseArray<Object>, Object> handler;

    public void sendVideoLoad() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        args.put(-99999987, 152101);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    /**
     * Both positions are boxed as Integer, and the receiver reads them back with intValue from
     * keys 0 and 1.
     */
    public void sendVideoError(int duration, int currentPosition) {
        SparseArray<Object> args = new SparseArray<Object>(4);
        args.put(0, duration);
        args.put(1, currentPosition);
        args.put(-99999987, 152102);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    /**
     * The total goes first and the current duration second, both boxed as Long. The receiver reads
     * them with longValue in the same order.
     */
    public void sendProgressUpdate(long totalPlayDuration, long currentDuration) {
        SparseArray<Object> args = new SparseArray<Object>(4);
        args.put(0, totalPlayDuration);
        args.put(1, currentDuration);
        args.put(-99999987, 152106);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public ExpressVideoSender(Function<SparseArray<Object>, Object> handler) {
        // A null handler is swapped for FallbackFunctions.NULL_FUNCTION, so the send methods call
        // apply without checking for null.
        if (handler == null) handler = FallbackFunctions.NULL_FUNCTION;
        this.handler = handler;
    }

    public void sendVideoAdContinuePlay() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        args.put(-99999987, 152105);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }


    /**
     * Start (152103), pause (152104), continue (152105) and complete (152107) differ only in their
     * event code.
     */
    public void sendVideoAdStartPlay() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        args.put(-99999987, 152103);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }


    public void sendVideoAdPaused() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        args.put(-99999987, 152104);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public void sendVideoAdComplete() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        args.put(-99999987, 152107);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }


}
