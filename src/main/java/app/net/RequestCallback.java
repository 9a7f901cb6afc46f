/*
 * OkHttp callback that turns a finished request into ResultCall events. A failure posts a
 * CallFailureRunnable to the holder's handler after 10 ms. A successful response reads the body as
 * text, calls onSuccess on the thread running this callback, and then posts onAfter after 10 ms.
 * Any other status calls onError with the code and the response text.
 */
package app.net;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.tanxc_for;
import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.core.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class RequestCallback implements Callback {
    public final DownloadHandlerHolder downloadHandler;
    public final ResultCall resultCall;

    private static final String TAG = "OkHttp ";


    public RequestCallback(DownloadHandlerHolder downloadHandler, tanxc_for resultCall) {
        this.resultCall = resultCall;
        this.downloadHandler = downloadHandler;
    }

    public final void onFailure(Call call, IOException e) {
        downloadHandler.getClass();
        this.downloadHandler.getClass();
        // Nothing is posted when there is no result callback, so the failure goes unreported.
        if (this.resultCall != null) {
            /*
             * 延迟10毫秒后在Handler上回调.
             * */
            this.downloadHandler.mainHandler.postDelayed(new CallFailureRunnable(this, e, call), 10L);
        }
    }

    public final void onResponse(Call call, Response response) throws IOException {
        downloadHandler.getClass();
        int code = response.code();
        LogUtils.i(TAG, "请求code ==> " + code);
        if (response.isSuccessful()) {
            // A missing body or null text becomes an empty string, so onSuccess never receives
            // null.
            String result = "";
            if (response.body() != null) {
                result = response.body().string();
            }

            if (result == null) {
                result = "";
            }

            LogUtils.i(TAG, result);
            if (this.resultCall != null) {
                this.resultCall.onSuccess(result);
            }

            LogUtils.i(TAG, "----------------------------- 请求结束 -----------------------------");
            // Posted even when resultCall is null, because ResponseAfterRunnable checks for null
            // itself.
            downloadHandler.mainHandler.postDelayed(new ResponseAfterRunnable(this), 10L);
        } else if (this.resultCall != null) {
            String errorMsg = response.toString();
            this.resultCall.onError(code, UtErrorCode.NETWORK_HTTP_CODE_EXCEPTION.getMsg() + "   errorMsg: " + errorMsg);
        }
        // A successful body was consumed by string(), which closes it, so only unsuccessful bodies
        // still need closing here.
        if (!response.isSuccessful() && response.body() != null) {
            response.body().close();
        }
    }

}
