package com.meltezo.base.sdk.ad.callback;

/**
 * A callback with one value.
 */
public interface DCall<T> {

    void back(T t);
}
