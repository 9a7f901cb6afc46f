/*
 * Builds an OkHttp interceptor that puts one fixed set of headers on every request passing through
 * it. The Builder collects the pairs in insertion order and turns ints, longs and booleans into
 * their string form. build() hands its own copy of the map to the interceptor. intercept() then
 * adds each header to a copy of the request and passes that copy on down the chain.
 */
package com.meltezo.adv2.loader;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the device and user headers every ad-server request carries. A header whose value is null
 * is left out.
 */
public class HttpCommonInterceptor implements Interceptor {

    private final Map<String, String> headerParams;

    private HttpCommonInterceptor(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headerParams.entrySet()) {
            // header() replaces any value the request already has under this name, so a common
            // header overrides a same-named header set by the call.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final Map<String, String> headerParams = new LinkedHashMap<>();

        public Builder addHeaderParams(String key, String value) {
            // Adding a key again overwrites its earlier value but keeps the key's first position
            // in the order.
            if (value != null) headerParams.put(key, value);
            return this;
        }

        public Builder addHeaderParams(String key, int value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, long value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, boolean value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public HttpCommonInterceptor build() {
            // The copy means later calls on this Builder do not change an interceptor that is
            // already built.
            return new HttpCommonInterceptor(new LinkedHashMap<>(headerParams));
        }
    }
}
