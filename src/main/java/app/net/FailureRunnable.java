/*
 * Runnable that reports a failed download to the callback's listener, using the network-download
 * error code and a message that carries the exception's stack trace.
 */
package app.net;

import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.core.utils.LogUtils;

import java.io.IOException;

public final class FailureRunnable implements Runnable {
    public final DownloadCallback downloadCallback;
    public final IOException exception;

    public FailureRunnable(DownloadCallback downloadCallback, IOException exception) {
        this.downloadCallback = downloadCallback;
        this.exception = exception;
    }

    public final void run() {
        // The listener is read without a null check, so it must be set.
        downloadCallback.listener.onDownloadFailed(UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getIntCode(), UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getMsg() + ": 下载失败监听回调 :" + LogUtils.getStackTraceMessage(exception));
    }
}
