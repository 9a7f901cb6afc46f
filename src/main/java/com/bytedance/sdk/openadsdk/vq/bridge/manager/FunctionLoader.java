package com.bytedance.sdk.openadsdk.vq.bridge.manager;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Loader;

import java.util.function.Function;

/**
 * The loader FunctionBridgeManager.createLoader hands the SDK: the loader function the app's side
 * answered with.
 */
public class FunctionLoader implements Loader {
    private final Function<SparseArray<Object>, Object> function;

    public FunctionLoader(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }
}
