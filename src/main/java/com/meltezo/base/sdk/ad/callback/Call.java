package com.meltezo.base.sdk.ad.callback;

/**
 * A callback with no value.
 */
public interface Call {

    void back();
}
