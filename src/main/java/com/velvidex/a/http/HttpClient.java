package com.velvidex.a.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velvidex.a.privacy.MarketMStore;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The A side's HTTP client: a GET with headers and query parameters whose JSON answer is read
 * into the type the callback names and handed over on the main thread. A request goes to the host
 * suffix the app keeps (key_host_suffix, the setting every host of the app is built from), under
 * the first label of the URL's host: https://v2.xxapi.cn/api/x goes to https://v2.<suffix>/api/x.
 */
public class HttpClient {

    private static volatile HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public <T> void get(String url, Map<String, String> headers, Map<String, String> params, HttpResponseCallback<T> callback) {
        HttpUrl.Builder urlBuilder = onHostSuffix(HttpUrl.get(url));
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        mainHandler.post(() -> callback.onFailure("HTTP " + r.code(), null));
                        return;
                    }
                    T body = gson.fromJson(r.body().string(), responseType(callback));
                    mainHandler.post(() -> callback.onSuccess(body, r.code()));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onFailure(e.getMessage(), e));
                }
            }
        });
    }

    private static HttpUrl.Builder onHostSuffix(HttpUrl url) {
        String suffix = MarketMStore.INSTANCE.getString("key_host_suffix", "");
        if (suffix.isEmpty()) {
            return url.newBuilder();
        }
        HttpUrl host = HttpUrl.get(url.scheme() + "://" + url.host().split("\\.")[0] + "." + suffix);
        return url.newBuilder().host(host.host()).port(host.port());
    }

    /** The T of the callback's HttpResponseCallback<T>, e.g. ApiResponse<DataBean>. */
    private static Type responseType(HttpResponseCallback<?> callback) {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == HttpResponseCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
