package com.velvidex.a.http;

/**
 * Envelope of a JSON answer: {"code":200,"message":"...","data":{...}}.
 */
public class ApiResponse<T> {

    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
