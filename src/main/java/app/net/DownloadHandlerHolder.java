package app.net;

import android.os.Handler;

import com.alimm.tanx.core.net.okhttp.tanxc_for;
import com.alimm.tanx.core.net.okhttp.tanxc_try;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One request through the SDK's OkHttp client: the result callback hears onBefore and the upload
 * progress on the main handler, then onSuccess or onError (RequestCallback), then onAfter on the
 * main handler.
 */
public final class DownloadHandlerHolder {

    public final OkHttpClient httpClient = tanxc_try.tanxc_do().tanxc_do;
    public final Handler mainHandler = tanxc_try.tanxc_do().tanxc_for;

    public Request.Builder requestBuilder;

    public final void request(tanxc_for resultCall) {
        if (resultCall != null) {
            mainHandler.post(new StartRunnable(resultCall));
        }
        Request request = requestBuilder.build();
        if (request.body() != null) {
            request = request.newBuilder().method(request.method(),
                    new UnknownLengthRequestBody(request.body(), new RequestProgressListener(this, resultCall))).build();
        }
        httpClient.newCall(request).enqueue(new RequestCallback(this, resultCall));
    }
}
