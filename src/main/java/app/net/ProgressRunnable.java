/*
 * Carries one request-progress reading as a Runnable. When run, it gives the fraction done to the
 * result call if one is set, and logs it.
 */
package app.net;

import com.alimm.tanx.core.utils.LogUtils;

public final class ProgressRunnable implements Runnable {

    public final RequestProgressListener requestListener;
    public final long bytesDone;
    public final long totalBytes;

    public ProgressRunnable(RequestProgressListener requestProgressListener, long bytesRead, long contentLength) {
        requestListener = requestProgressListener;
        bytesDone = bytesRead;
        totalBytes = contentLength;
    }

    @Override
    public final void run() {
        if (requestListener.resultCall != null)
            requestListener.resultCall.inProgress(bytesDone * 1.0f / totalBytes);
        LogUtils.i("OkHttp ", "请求进度 ==> " + bytesDone * 1.0f / totalBytes);
    }
}
