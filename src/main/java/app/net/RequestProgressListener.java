/*
 * Turns request-body progress events into ProgressRunnable tasks posted on the holder's
 * mainHandler. This means ResultCall.inProgress runs on that handler's thread and not on the
 * thread writing the body.
 */
package app.net;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.request.MyRequestBody;
import com.alimm.tanx.core.net.okhttp.tanxc_for;

public final class RequestProgressListener implements MyRequestBody.Listener {

    public final DownloadHandlerHolder owner;
    public final ResultCall resultCall;

    public RequestProgressListener(DownloadHandlerHolder downloadHandlerHolder, tanxc_for resultCall) {
        owner = downloadHandlerHolder;
        this.resultCall = resultCall;
    }

    @Override
    public final void onRequestProgress(long byteWrite, long contentLength) {
        // Called from the thread writing the body. Each call posts its own runnable, so every
        // reading reaches the handler in order.
        owner.mainHandler.post(new ProgressRunnable(this, byteWrite, contentLength));
    }
}
