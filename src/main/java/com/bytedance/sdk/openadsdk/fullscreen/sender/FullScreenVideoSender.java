/*
 * Sends full-screen video ad events as two-entry SparseArray messages to a single handler
 * function. The methods differ only in the event code they put under key -99999987 (131101 to
 * 131105), next to Void.class under key -99999985. FullScreenVideoReceiver turns each code back
 * into the matching listener call.
 */
package com.bytedance.sdk.openadsdk.fullscreen.sender;

import android.util.SparseArray;

import bridge.FallbackFunctions;

import java.util.function.Function;

public class FullScreenVideoSender {
    private final Function<SparseArray<Object>, Object> handler;

    public FullScreenVideoSender(Function<SparseArray<Object>, Object> handler) {
        // A null handler is replaced by FallbackFunctions.NULL_FUNCTION instead of being stored as
        // null.
        if (handler == null) handler = FallbackFunctions.NULL_FUNCTION;
        this.handler = handler;
    }

    public void sendVideoComplete() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        // The receiver maps code 131104 to onVideoComplete. Changing it here without changing the
        // receiver would route the event to a different callback, or to none.
        args.put(-99999987, 131104);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public void sendVideoBarClick() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        args.put(-99999987, 131102);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public void sendAdClose() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        args.put(-99999987, 131103);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public void sendAdShow() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        args.put(-99999987, 131101);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }


    public void sendSkippedVideo() {
        SparseArray<Object> args = new SparseArray<Object>(2);
        args.put(-99999987, 131105);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }
}
