/*
 * Turns an IO failure of an OkHttp call into the network-request error of the result callback,
 * then finishes the request.
 */
package app.net;

import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.core.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;

/**
 * A request that got no answer: on the main handler its callback hears onError, then onAfter.
 */
public final class CallFailureRunnable implements Runnable {
    public final RequestCallback requestCallback;
    public final IOException exception;
    public final Call call;

    public CallFailureRunnable(RequestCallback requestCallback, IOException exception, Call call) {
        this.requestCallback = requestCallback;
        this.exception = exception;
        this.call = call;
    }

    @Override
    public final void run() {
        LogUtils.e("OkHttp ", exception);
        // The message is the error's text, the request URL and the exception's stack trace.
        // ResponseAfterRunnable runs right here on the same thread, so onAfter follows onError
        // directly.
        requestCallback.resultCall.onError(UtErrorCode.NETWORK_REQUEST_EXCEPTION.getIntCode(),
                UtErrorCode.NETWORK_REQUEST_EXCEPTION.getMsg() + " " + call.request().url() + ": "
                        + LogUtils.getStackTraceMessage(exception));
        new ResponseAfterRunnable(requestCallback).run();
    }
}
