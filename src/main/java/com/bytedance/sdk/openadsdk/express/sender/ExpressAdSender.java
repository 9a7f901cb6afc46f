/*
 * Packs express ad events into SparseArray messages and hands each one to a single handler
 * function. Every message holds the event code under key -99999987 and Void.class under key
 * -99999985. Positional arguments go under keys 0 to 2, and ExpressAdReceiver and
 * ExpressAdEventReceiver read them back in the same order.
 */
package com.bytedance.sdk.openadsdk.express.sender;

import android.util.SparseArray;
import android.view.View;

import bridge.FallbackFunctions;

import java.util.function.Function;

public class ExpressAdSender {
    private final Function<SparseArray<Object>, Object> handler;

    public void sendAdClicked(View view, int type) {
        // Capacity 4 covers the two arguments plus the two fixed keys.
        SparseArray<Object> args = new SparseArray<Object>(4);
        args.put(0, view);
        args.put(1, type);
        args.put(-99999987, 151101);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public void sendRenderFail(View view, String msg, int code) {
        // The message text goes at key 1 and the int code at key 2. The receivers read them in
        // that order, so swapping them would mismatch the types.
        SparseArray<Object> args = new SparseArray<Object>(5);
        args.put(0, view);
        args.put(1, msg);
        args.put(2, code);
        args.put(-99999987, 151103);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public void sendRenderSuccess(View view, float width, float height) {
        SparseArray<Object> args = new SparseArray<Object>(5);
        args.put(0, view);
        args.put(1, width);
        args.put(2, height);
        args.put(-99999987, 151104);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }

    public ExpressAdSender(Function<SparseArray<Object>, Object> handler) {
        // A null handler becomes FallbackFunctions.NULL_FUNCTION, so the field never holds the
        // null that was passed in.
        if (handler == null) handler = FallbackFunctions.NULL_FUNCTION;
        this.handler = handler;
    }


    public void sendAdShow(View view, int type) {
        SparseArray<Object> args = new SparseArray<Object>(4);
        args.put(0, view);
        args.put(1, type);
        args.put(-99999987, 151102);
        args.put(-99999985, Void.class);
        handler.apply(args);
    }
}
