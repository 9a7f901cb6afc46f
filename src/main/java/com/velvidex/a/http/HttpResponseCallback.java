package com.velvidex.a.http;

/**
 * Answer of one HttpClient request, on the main thread. T is the type the JSON body is read into.
 */
public interface HttpResponseCallback<T> {

    void onSuccess(T response, int statusCode);

    void onFailure(String error, Throwable throwable);
}
