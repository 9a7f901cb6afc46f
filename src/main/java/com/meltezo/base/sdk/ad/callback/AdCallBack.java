package com.meltezo.base.sdk.ad.callback;

/**
 * Result of an ad load: the loaded ad, or the reason it failed.
 */
public interface AdCallBack<T> {

    void onAdLoad(T t);

    void onAdFail(String fail);
}
