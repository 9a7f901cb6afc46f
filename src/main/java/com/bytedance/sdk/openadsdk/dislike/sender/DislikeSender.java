/*
 * Builds SparseArray messages for dislike show, select and cancel events and passes each one to a
 * single handler function. Every message carries its event code under key -99999987 and Void.class
 * under key -99999985, with any arguments under keys 0 to 2.
 */
package com.bytedance.sdk.openadsdk.dislike.sender;

import android.util.SparseArray;

import bridge.FallbackFunctions;

import java.util.function.Function;

public class DislikeSender {
    private final Function<SparseArray<Object>, Object> handler;

    public void sendShow() {
        SparseArray<Object> args = new SparseArray<Object>();
        args.put(-99999987, 244101);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public void sendSelected(int position, String value, boolean b) {
        // Capacity 5 fits the three arguments plus the two fixed keys. Once decoded by
        // DislikeReceiver, sendSelected(3, "x", true) becomes onSelected(3, "x", true).
        SparseArray<Object> args = new SparseArray<Object>(5);
        args.put(0, position);
        args.put(1, value);
        args.put(2, b);
        args.put(-99999987, 244102);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public DislikeSender(Function<SparseArray<Object>, Object> handler) {
        // A null handler is replaced by FallbackFunctions.NULL_FUNCTION, so the send methods call
        // apply without checking for null.
        if (handler == null) handler = FallbackFunctions.NULL_FUNCTION;
        this.handler = handler;
    }

    public void sendCancel() {
        SparseArray<Object> args = new SparseArray<Object>();
        args.put(-99999987, 244103);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }
}
