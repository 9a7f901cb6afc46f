package com.meltezo.adv2.loader.convert;

/**
 * The ad servers' envelope. result comes in one of three forms, told by code: 1 the JSON itself,
 * 0 cipher text (util.CipherUtil), 2 encoded text (util.DecodeUtil); any other code is a failure
 * and message says why.
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T result;

    public boolean isSuccess() {
        return code == 0 || code == 1 || code == 2;
    }
}
