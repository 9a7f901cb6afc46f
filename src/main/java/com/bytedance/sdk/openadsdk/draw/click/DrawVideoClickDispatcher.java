/*
 * Sends video-area click and click-retry notifications by building a small SparseArray event and
 * passing it to a Function. The sub-id under key -99999987 is 171101 for a click and 171102 for a
 * retry, the two codes DrawVideoListenerFunction maps to its listener callbacks.
 */
package com.bytedance.sdk.openadsdk.draw.click;

import android.util.SparseArray;

import bridge.FallbackFunctions;

import java.util.function.Function;

/**
 * 视频区域点击事件分发器（SDK侧发起回调）
 */
public class DrawVideoClickDispatcher {
    private final Function<SparseArray<Object>, Object> handler;

    public DrawVideoClickDispatcher(Function<SparseArray<Object>, Object> handler) {
        // A null handler is replaced by FallbackFunctions.DEFAULT, so the dispatch methods never
        // call apply on null.
        this.handler = (handler != null) ? handler : FallbackFunctions.DEFAULT;
    }

    /**
     * 发送点击事件
     */
    public void dispatchClick() {
        SparseArray<Object> event = new SparseArray<>(2);
        event.put(-99999987, 171101);
        // Void.class under key -99999985 is the expected return type, and whatever apply returns
        // is discarded.
        event.put(-99999985, Void.class);
        handler.apply(event);
    }

    /**
     * 发送重试点击事件
     */
    public void dispatchClickRetry() {
        SparseArray<Object> event = new SparseArray<>(2);
        event.put(-99999987, 171102);
        event.put(-99999985, Void.class);
        handler.apply(event);
    }
}
