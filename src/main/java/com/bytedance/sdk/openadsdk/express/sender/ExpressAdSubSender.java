/*
 * Extends ExpressAdSender without adding any send methods. The constructor hands the handler to
 * the superclass and also keeps its own reference, with the same null-to-NULL_FUNCTION
 * substitution.
 */
package com.bytedance.sdk.openadsdk.express.sender;

import android.util.SparseArray;

import bridge.FallbackFunctions;

import java.util.function.Function;

public class ExpressAdSubSender extends ExpressAdSender {
    private final Function<SparseArray<Object>, Object> handler;

    public ExpressAdSubSender(Function<SparseArray<Object>, Object> handler) {
        super(handler);
        if (handler == null) handler = FallbackFunctions.NULL_FUNCTION;
        this.handler = handler;
    }


}
